package net.calbedex.instapp.base.web.chat;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnChatHistoryListener {
    /**
     * Called with the parsed response when the chat-history request succeeds.
     */
    void onSuccess(ChatHistoryResponse chatHistoryResponse);

}
