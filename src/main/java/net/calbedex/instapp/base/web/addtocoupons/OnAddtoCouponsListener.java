package net.calbedex.instapp.base.web.addtocoupons;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnAddtoCouponsListener {
    /**
     * Called with the parsed response when the add-to-coupons request succeeds.
     */
    void onSuccess(AddToCouponsResponse addToCouponsResponse);
}
