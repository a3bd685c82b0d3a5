package net.calbedex.instapp.base.web;

import net.calbedex.instapp.base.web.change_pic.ChangePicResponse;

/**
 * The listener interface for Change profile pic process
 * */
public interface OnChangeProfilePic {

    /**
     * Will be triggered after getting response
     * */
    void onSuccess(ChangePicResponse response);
}
