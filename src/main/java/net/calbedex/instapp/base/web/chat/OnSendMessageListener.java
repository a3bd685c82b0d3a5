package net.calbedex.instapp.base.web.chat;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnSendMessageListener {
    /**
     * Called with the parsed response when the send-message request succeeds.
     */
    void onSuccess(SendMessageResponse sendMessageResponse);

}
