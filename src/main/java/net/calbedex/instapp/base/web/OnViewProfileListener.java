package net.calbedex.instapp.base.web;

import net.calbedex.instapp.base.web.view_profile.ViewProfileResponse;

/**
 * The interface On view profile process
 * */
public interface OnViewProfileListener {

    /**
     * Will be triggered if getting response
     * */
    void onSuccess(ViewProfileResponse response);
}
