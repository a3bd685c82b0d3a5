package net.calbedex.instapp.base.web.chat.group_chat;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnGroupHistoryListener {
    /**
     * Called with the parsed response when the group-history request succeeds.
     */
    void onSuccess(GroupHistoryResponse groupHistoryResponse);
}
