package net.calbedex.instapp.base.web.all_promotions;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnAllPromotionsFinishedListener {

    /**
     * The event to be generated when the request is Successful.
     * @param allPromotionsResponse
     *         AllPromotionsResponse has all the Response data from the server.
     */
    void onSuccess(AllPromotionsResponse allPromotionsResponse);
}
