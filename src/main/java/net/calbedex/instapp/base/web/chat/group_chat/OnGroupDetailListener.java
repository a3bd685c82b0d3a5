package net.calbedex.instapp.base.web.chat.group_chat;

/**
 * To be Implemented while making request calls on Services interface.
 */
public interface OnGroupDetailListener {
    /**
     * Called with the parsed response when the group-detail request succeeds.
     */
    void onSuccess(GroupDetailResponse chatGroupDetailResponse);
}
