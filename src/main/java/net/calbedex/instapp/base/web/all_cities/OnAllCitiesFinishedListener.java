package net.calbedex.instapp.base.web.all_cities;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnAllCitiesFinishedListener {
    /**
     * The event to be generated when the request is Successful.
     * @param allCatResponse
     *         AllCitiesResponse has all the Response data from the server.
     */
    void onSuccess(AllCitiesResponse allCatResponse);
}
