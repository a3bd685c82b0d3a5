package net.calbedex.instapp.base.web.all_store;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnAllStoreFinishedListener {
    /**
     * The event to be generated when the request is Successful.
     * @param allStoresResponse
     *         AllStoresResponse has all the Response data from the server.
     */
    void onSuccess(AllStoresResponse allStoresResponse);

}
