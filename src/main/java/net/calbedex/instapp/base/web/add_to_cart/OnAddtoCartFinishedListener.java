package net.calbedex.instapp.base.web.add_to_cart;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnAddtoCartFinishedListener {
    /**
     * The event to be generated when the request is Successful.
     * @param addtoCartResponse
     *         AddtoCartResponse has all the Response data from the server.
     */
    void onSuccess(AddtoCartResponse addtoCartResponse);

}
