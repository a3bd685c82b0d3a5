package net.calbedex.instapp.base.web.about_us;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnAboutUsFinishedListener {
    /**
     * The event to be generated when the request is Successful.
     * @param aboutUsResponse
     *         AboutUsResponse has all the Response data from the server.
     */
    void onSuccess(AboutUsResponse aboutUsResponse);
}
