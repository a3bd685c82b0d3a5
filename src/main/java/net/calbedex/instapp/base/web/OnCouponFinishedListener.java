package net.calbedex.instapp.base.web;

/**
 * The listener interface for receiving check promo code events.
 * */
public interface OnCouponFinishedListener {

    /**
     * Will be triggered after getting response
     * */
    void onSuccess(CouponResponse response);
}
