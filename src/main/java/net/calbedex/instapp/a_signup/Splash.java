/*
 * Decides on launch, after a one-second delay, which screen to open. A stored user id leads to a
 * profile request, whose reply is checked for status, block and active flags and for a device id
 * matching the one stored locally. Without a user id, sign-up or activation is chosen from a
 * stored flag once countries are recorded as saved. Otherwise a loader runs first and then opens
 * Signup. When the server holds a different device id, the user can make this device the default,
 * which fetches a new token, sends it to the server and opens MainActivity.
 */
package net.calbedex.instapp.a_signup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.google.android.gms.iid.InstanceID;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.io.IOException;
import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.b_activation.Activation;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.OnViewProfileListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.view_profile.ViewProfileResponse;
import net.calbedex.instapp.config.L;
import net.calbedex.instapp.d_main.MainActivity;

public class Splash extends ActionBarActivity implements LoaderManager.LoaderCallbacks<List<String>>,OnViewProfileListener,OnErrorListener {
    private static final String TAG = Splash.class.getSimpleName();
    /**
     * Delay in milliseconds before the launch decision in onCreate runs.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    @InjectView(R.id.progress)
    public ProgressBar progressBar;

    private ProgressDialog progressDialog;
    WebInteractor webInteractor;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splashscreen);
        ButterKnife.inject(this);

        //Show build version
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            String version = pInfo.versionName;
            // Shows the versionName from the package info. Nothing is shown when the lookup fails
            // and pInfo stays null.
            SnackbarManager.show(Snackbar.with(this).text("Version Name: "+ version));
        }

        /* After a short delay, decide which screen to continue with. */
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                //Checks if already logged in or not
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(Splash.this);
                // A stored user id means a profile request. Its reply arrives in onSuccess or
                // onError, both implemented here, since this activity is passed as both listeners.
                if (sharedPrefs.getPrefrences("user_id","").length()>0){
                    webInteractor = new WebInteractorImpl(Splash.this, Splash.this);
                    webInteractor.viewProfile(Splash.this);
                }
                else if (sharedPrefs.getPrefrences("countries_saved","").length()>2){
                    L.debug("Landing here 1");
                    startSignUp();
                }else {
                    // The progress bar stays up until onLoadFinished leaves this screen.
                    progressBar.setVisibility(View.VISIBLE);
                    initLoader();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    /**
     * Chooses between the two sign-up screens from the codeSent flag written by
     * Signup.addToSharedPref. Signup opens without history and Activation opens normally; either
     * way Splash finishes.
     */
    private void startSignUp(){

        if (!isActivationCodeSent()) {
            L.debug("Code not sent");
            Intent mainIntent = new Intent(this, Signup.class);
            mainIntent.setFlags(mainIntent.getFlags()| Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(mainIntent);
            finish();
        } else {
            L.debug("Code sent");
            Intent intent = new Intent(this, Activation.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        return new CountriesListLoader(this, "https://server.example/demo/instapp/web_service/get_country");
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> data) {
        L.debug("Langing here 2");
        Intent mainIntent = new Intent(this, Signup.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onLoaderReset(Loader<List<String>> loader) {
    }

    public void initLoader() {
        // Uses id 0 with this activity as callbacks. If a loader with that id already exists, it
        // is reused rather than created again.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onSuccess(ViewProfileResponse response) {

        // Only status "1" goes on to check the user, and any other status is sent to Signup.
        if(response.status.equals("1")){
            // Taken only for a user who is not blocked and whose is_active is anything but "0".
            // Example: is_blocked "0" with is_active "1" goes on to the device check. is_active
            // "0" starts sign-up. is_blocked "1" with is_active "1" shows the suspended alert.
            if (response.listUserData.get(0).is_blocked.equals("0") && !response.listUserData.get(0).is_active.equals("0")){

                Log.v(TAG,"isActive: "+response.listUserData.get(0).is_active);
                final String serDeviceId = response.listUserData.get(0).device_id;
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
                String device_id = sharedPrefs.getPrefrences("device_id","");
                Log.v(TAG,"Local Device Id: "+device_id);
                // With no device_id stored locally this device is not registered, so sign-up
                // runs again.
                if (sharedPrefs.getPrefrences("device_id","").length()>0){
                    // Matching ids mean this device is the registered one, so the main screen
                    // opens directly.
                    if(device_id.equals(serDeviceId)){
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }else {
                        // For different ids, Yes makes this device the default through
                        // BtnNextAsyncTask, and No restarts sign-up.
                        new AlertDialog.Builder(this)
                                .setMessage("You have signed in another device, do you want to use this device with same phone number?")
                                .setTitle("")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The dialog is assigned before the task starts, so
                                        // onPostExecute finds it set.
                                        progressDialog = new ProgressDialog(Splash.this);
                                        progressDialog.setMessage("Setting device as default...");
                                        progressDialog.show();
                                        new BtnNextAsyncTask(Splash.this).execute();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        L.debug("Landing here 3");
                                        startSignUp();
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                    }
                }else {
                    startSignUp();
                }

            }else if (response.listUserData.get(0).is_active.equals("0")){
                startSignUp();
            }else {
                // For a blocked account, OK closes this screen without opening anything else.
                new AlertDialog.Builder(this)
                        .setMessage("You account has been suspended, please contact support@example.com")
                        .setTitle("")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();

                            }
                        })
                        .show();
            }




        } else {
            Intent mainIntent = new Intent(this, Signup.class);
            mainIntent.setFlags(mainIntent.getFlags()| Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(mainIntent);
            finish();
        }

    }

    /**
     * Reads the flag from the same "InstApp" preferences file that Signup.addToSharedPref writes,
     * and gives false when it was never written.
     */
    private boolean isActivationCodeSent() {
        L.debug("checking code sent");
        SharedPreferences prefs = getSharedPreferences("InstApp", Context.MODE_PRIVATE);
        boolean sent = prefs.getBoolean("codeSent", false);
        return sent;
    }

    @Override
    public void onError(VolleyError error) {
        // Any failed request closes the splash screen after the toast. BtnNextAsyncTask also
        // routes a failed token here, with a null error.
        Toast.makeText(this, "Could not connect to Server!", Toast.LENGTH_SHORT).show();
        finish();
    }
    /**
     * Fetches a new instance token and reports it to the server from the background thread, then
     * saves it locally and opens MainActivity. It dismisses Splash's progressDialog, so it must
     * only be started after that dialog is created.
     */
    public class BtnNextAsyncTask extends AsyncTask<Void, Void, String> {
        private static final String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
        Context context;
        public BtnNextAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A failed token request returns null, so no id is sent to the server or stored.
            String id = "";
            try {
                id = InstanceID.getInstance(context).getToken(PROJECT_NUMBER,
                        "GCM");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

            WebInteractor webInteractor = new WebInteractorImpl(Splash.this, Splash.this);
            // Sent from the background thread before onPostExecute stores the same id under
            // device_id, so both copies match for the next launch's comparison.
            webInteractor.change_device_id(id);

            return id;
    }

    @Override
    protected void onPostExecute(String device_id) {
        super.onPostExecute(device_id);
        progressDialog.dismiss();
        // A null result is handled as a connection error, which shows a toast and finishes the
        // activity.
        if (device_id == null) {
            onError(null);
            return;
        }
        SharedPrefsHandler sharedPrefsHandler = new SharedPrefsHandler(context);
        // Stored under the key that onSuccess compares against the server's device_id.
        sharedPrefsHandler.setPrefrences("device_id",device_id);
        Intent i = new Intent(Splash.this,
                MainActivity.class);
        startActivity(i);

    }
}
}
