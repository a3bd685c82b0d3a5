package net.calbedex.instapp.base.web.chat.group_chat;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnGroupListener {
    /**
     * Called with the parsed response when the group request succeeds.
     */
    void onSuccess(GroupResponse groupResponse);
}
