package net.calbedex.instapp.base.web.chat;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnChatListListener {

    /**
     * Called with the parsed response when the chat-list request succeeds.
     */
    void onSuccess(ChatListResponse chatListResponse);

}
