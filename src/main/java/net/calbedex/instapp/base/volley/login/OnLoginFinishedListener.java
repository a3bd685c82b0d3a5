package net.calbedex.instapp.base.volley.login;

/**
 *
 * Interface OnLoginFinishedListener
 * */
public interface OnLoginFinishedListener {

    /**
     * These are the values passed as userType to onSuccess. Callers compare against them, so
     * changing either number changes how a login is treated.
     */
    public static final int PASSENGER = 0;
    public static final int DRIVER = 1;

    /**
     * Will be triggered when the login success
     * */
    void onSuccess(PassengerDriver passengerDriver, int userType);
    
    /**
     * Will be triggered when you have blank/empty username (without sending webservice request)
     * */
    void onUsernameEmptyError();

    /**
     * Will be triggered when you have blank/empty password (without sending webservice request)
     * */
    void onPasswordError();
    
    /**
     * Will be triggered when you have right username and password, but backend return your user
     * unregistered/deleted etc. When this happen, the username and password is valid, but invalid
     * for application usage.
     * */
    void onUsernameInvalidError();

}
