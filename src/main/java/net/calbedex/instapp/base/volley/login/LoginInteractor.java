package net.calbedex.instapp.base.volley.login;

import android.content.Context;

/**
 *
 * Interface LoginInteractor
 * */
public interface LoginInteractor {

    /**
     * To login with the given parameters. It will start to process the given credentials
     * @param context activity context
     * @param username user_email
     * @param password user_password
     * @param listener listener after login success or fail
     * */
    void login(Context context, String username, String password, OnLoginFinishedListener listener);

}
