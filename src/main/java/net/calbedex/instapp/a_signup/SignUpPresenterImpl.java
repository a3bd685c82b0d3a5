/*
 * Runs the sign-up screen. A Next click shows a progress dialog, sends a login request through
 * WebInteractorImpl with this object as the listener, and saves the entered details to shared
 * preferences. The reply arrives in onSuccess or onError. Each callback dismisses the dialog and
 * tells the view what to show. The dialog field is set only by a click, so both callbacks need a
 * click to have happened first.
 */
package net.calbedex.instapp.a_signup;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.login.LoginResponse;
import net.calbedex.instapp.base.web.login.OnLoginFinishedListener;

/**
 * Implementation of Presenter of MVP pattern
 * <br/>
 * Initializes Interaction, Listens to result from Interactor
 */
public class SignUpPresenterImpl implements SignUpPresenter, OnLoginFinishedListener, OnErrorListener {

    private static final String TAG = SignUpPresenterImpl.class.getSimpleName();
    private SignUpView view;
    private ProgressDialog progress;

    // Interactor
    private WebInteractor webInteractor;
    Context context;

    public SignUpPresenterImpl(SignUpView view, Context ctx) {
        webInteractor = new WebInteractorImpl(ctx, this);
        this.view = view;
        this.context = ctx;

    }

    @Override
    public void onBtnNextClick(String device_id, String country_name,
                               String country_id, String country_code, String number, String device_type, String activation_code) {

        // The dialog is kept in a field so that whichever callback fires can dismiss it.
        progress = ProgressDialog.show(context, "", "Activating...", true);
        // The calling code is placed in front of the number, so code "44" and number "7000" are
        // sent as "447000". The same joined value is saved under user_number.
        webInteractor.login(device_id, country_id, country_code + number,
                device_type, activation_code, this);
        // The preferences are written as soon as the request is sent, without waiting for the
        // result. They therefore hold the last details tried, even if that call later fails.
        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);
        sharedPrefs.setPrefrences("user_country_name", country_name);
        sharedPrefs.setPrefrences("user_country_id", country_id);
        sharedPrefs.setPrefrences("user_number", country_code + number);
        sharedPrefs.setPrefrences("user_number_without_code", number);
        sharedPrefs.setPrefrences("user_device_type", device_type);
    }

    @Override
    public void onSuccess(LoginResponse response) {

        progress.dismiss();
        // A null user list is handled like an unblocked user: both branches show the same
        // code-sent dialog.
        if (response.listUserData != null) {
            // Blocking is checked first, and a null is_blocked throws; any other user, active or
            // not, has been sent a code.
            if (response.listUserData.get(0).is_blocked.equals("1"))
                view.showBlockedAlert("", "You account has been suspended, please contact care@store.example");
            else {
                // The title is rebuilt from the view's current fields, not from the values passed
                // with the click, and the verification code is empty.
                view.showAlertDialog(view.getCountryCode() + view.getMobileNumber(), "A 4 digit code has been sent to you " +
                        "on the above number. \n" +
                        "It may take while to receive the code depending upon the network operator.", "", view.getCountryCode());
            }

        } else {
            view.showAlertDialog(view.getCountryCode() + view.getMobileNumber(), "A 4 digit code has been sent to you " +
                    "on the above number. \n" +
                    "It may take while to receive the code depending upon the network operator.", "", view.getCountryCode());
        }

    }

    @Override
    public void onError(VolleyError error) {
        Log.v(TAG, error.toString());
        Toast.makeText(context, "Could not connect to server!", Toast.LENGTH_LONG).show();
        // Turns Next back on so the user can try again after a failed request.
        view.enableBtnNext();
        progress.dismiss();

    }

    @Override
    public void onResume() {
        //nothing to do.
    }
}
