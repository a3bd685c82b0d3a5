/*
 * Runs the sign-up screen. A loader fills a country spinner from the countries content provider,
 * and the chosen row sets the dial code and country fields. Once the terms box is ticked, the Next
 * button fetches a device token in the background and hands it, with the form values, to
 * SignUpPresenter. The presenter is given this activity as its view, whose methods below show
 * alerts, re-enable the button or open Activation. A static nested dialog fragment loads the terms
 * text from the web service.
 */
package net.calbedex.instapp.a_signup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import net.calbedex.instapp.R;
import net.calbedex.instapp.b_activation.Activation;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.database.DBCountries;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.terms_conditions.OnTermsConditionsFinishedListener;
import net.calbedex.instapp.base.web.terms_conditions.TermsConditionsResponse;

public class Signup extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor>, SignUpView{

    public static final String EXTRA_COUNTRY = "extra_country";
    /**
     * Columns the loader reads. onItemSelected looks up all three by name, so each must stay in
     * this list.
     */
    String[] PROJECTION = new String[] {
            "_id",
            "name",
            "country_code"
    };
    /**
     * Only the name column is mapped, to the built-in text1 view, so the spinner rows show country
     * names.
     */
    String[] from = new String[] {"name"};
    int[] to = new int[] {android.R.id.text1};
    SimpleCursorAdapter adapter;
    @InjectView(R.id.spinCountries)
    public Spinner spinCountries;
    @InjectView(R.id.Mobile)
    public EditText txtPhoneNumber;
    @InjectView(R.id.ver_code)
    public EditText txtVerCode;
    @InjectView(R.id.Next)
    public Button btnNext;
    @InjectView(R.id.tvCode)
    public TextView tvCode;
    @InjectView(R.id.checkAgree)
    public CheckBox checkAgree;
    @InjectView(R.id.tvTermsConditions)
    public TextView tvTermsConditions;
    private static final String TAG = Signup.class.getSimpleName();
    private static final String TAG_TERMS_DIALOG="tag_terms_dialog";
    SignUpPresenter presenter;
    String countryName;
    String countryId;
    /**
     * Cursor position of the last selected country, saved to preferences when Next is pressed.
     */
    int countryPosition;
    /**
     * Shown while the device token is fetched, and dismissed both in onPause and when the task
     * finishes.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before Next has ever been pressed, when no dialog exists
        // yet.
        if (progressDialog != null)
            progressDialog.dismiss();
        MyApplication.activityPaused();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Views must be injected before any of the listener or loader calls below touch them.
        ButterKnife.inject(this);

        // The link movement method lets links in the text respond to taps, and the click listener
        // on the same view opens the full terms dialog.
        tvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());

        tvTermsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsConditionsDialog();
            }
        });

        // Uses loader id 0 with this activity as callbacks, so onCreateLoader and onLoadFinished
        // below fill the spinner.
        getSupportLoaderManager().initLoader(0, null, this);
        presenter=new SignUpPresenterImpl(this,this);

        spinCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's cursor lines up row for row with the spinner, so moving it to the
                // selected position reads that country. Example: a row with country_code 44 shows
                // "+44" in tvCode, and that text is what getCountryCode returns.
                Cursor c = adapter.getCursor();
                Log.v(TAG, "position:" + position);
                c.moveToPosition(position);
                String code = c.getString(c.getColumnIndex("country_code"));
                tvCode.setText("+" + code);
                countryId = c.getString(c.getColumnIndex("_id"));
                countryName = c.getString(c.getColumnIndex("name"));
                Log.v(TAG, "country Name: " + countryName);
                Log.v(TAG, "countryId: " + countryId);
                countryPosition = c.getPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public String getCountryCode(){
        // Returns the displayed text, including the leading plus sign, not the raw column value.
        return tvCode.getText().toString();
    }

    /**
     * Nothing but a toast happens until the terms box is ticked.
     */
    public void onBtnNextClick(View view) {

        if (!checkAgree.isChecked()) {
            Toast.makeText(Signup.this, "You must Agree to Terms and Conditions", Toast.LENGTH_LONG).show();
        } else {
            // Disabled so repeated taps cannot start a second token request. enableBtnNext is the
            // only shown code that turns it back on.
            btnNext.setEnabled(false);
            SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
            sharedPrefs.setPrefrences("user_country_code", tvCode.getText().toString());
            // This key contains a space, and readers must use exactly this key.
            sharedPrefs.setPrefrences("user country_position", countryPosition);
            sharedPrefs.setPrefrences("user_country_id", countryId);

            // The task starts before the progress dialog is created. onPostExecute runs later on
            // the main thread, after this method has returned, so by then the dialog field is set.
            new BtnNextAsyncTask(this).execute();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Initializing...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();


        }
    }

        /**
         * Fetches the instance token off the main thread. Back on the main thread, it stores the
         * token and passes it with the form values to the presenter. As an inner class, it reads
         * Signup's fields directly.
         */
        public class BtnNextAsyncTask extends AsyncTask<Void, Void, String> {
        private static final String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
        Context context;
        public BtnNextAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Returned unchanged if the token request throws an IOException.
            String id = "Emulator-Fake-Device-id-123456789";
            try {
                id = InstanceID.getInstance(context).getToken(PROJECT_NUMBER,
                        "GCM");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        protected void onPostExecute(String device_id) {
            super.onPostExecute(device_id);
            // Dismisses the dialog shown by onBtnNextClick. The token is then saved under
            // device_id, the key Splash compares with the server's copy.
            progressDialog.dismiss();
            SharedPrefsHandler sharedPrefsHandler = new SharedPrefsHandler(context);
            sharedPrefsHandler.setPrefrences("device_id",device_id);

            // countryName and countryId stay null until the spinner has reported a selection. If
            // either is null, the presenter is not called and the button stays disabled.
            if (countryName != null && countryId != null && getCountryCode() != null
                    && txtPhoneNumber.getText() != null) {
                presenter.onBtnNextClick(device_id,countryName,countryId,
                        getCountryCode(), txtPhoneNumber.getText().toString(),"2",txtVerCode.getText().toString());

            }

        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri content_uri = DBCountries.CONTENT_URI;
        Log.d("Content URI", content_uri.toString());
        // Sorted by name ascending, so spinner positions, including the saved countryPosition,
        // refer to this order.
        return new CursorLoader(this, content_uri, PROJECTION, null, null, "name asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A new adapter is built for each load result. Flags of 0 register no content observer on
        // the cursor.
        adapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_item, data,
                from, to,
                0);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCountries.setAdapter(adapter);
        // Selecting row 235 triggers onItemSelected, which fills the dial code and country fields
        // that Next depends on.
        spinCountries.setSelection(235);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void gotoActivationScreen(String country_code) {
        Intent intent = new Intent(this, Activation.class);
        intent.putExtra("extra_country_code", country_code);
        intent.putExtra("extra_phoneNumber", txtPhoneNumber.getText().toString());
        intent.setFlags(intent.getFlags()| Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public void gotoActivationScreen(String country_code,String ver_code) {
        Intent intent = new Intent(this, Activation.class);
        intent.putExtra("extra_code", ver_code);
        intent.putExtra("extra_phoneNumber", txtPhoneNumber.getText().toString());
        intent.putExtra("extra_country_code",country_code);

        // The stored number is the dial code joined directly to the typed number, e.g. "+44" and
        // "123456" give "+44123456".
        addToSharedPref((country_code+txtPhoneNumber.getText().toString()));
        startActivity(intent);
        finish();
    }

    @Override
    public void showAlertDialog(String title, String text,final String ver_code,final String country_code) {
        // The dialog cannot be cancelled, so the only way out is Ok, which continues to activation
        // with the given code.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        gotoActivationScreen(country_code,ver_code);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showBlockedAlert(String title, String text) {
        // Ok closes the sign-up screen instead of going on.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public void enableBtnNext() {
        // Undoes the disabling done in onBtnNextClick, so Next can be pressed again.
        btnNext.setEnabled(true);
    }

    @Override
    public String getMobileNumber() {
        return txtPhoneNumber.getText().toString();
    }

    @Override
    public String getCountryName() {
        return spinCountries.getSelectedItem().toString();
    }

    /**
     * Opens the terms dialog through the support fragment manager under the TAG_TERMS_DIALOG tag.
     */
    void showTermsConditionsDialog() {
        DialogFragment termsDialg= TermsDialogFragment.newInstance();
        termsDialg.show(getSupportFragmentManager(),TAG_TERMS_DIALOG);
    }

    /**
     * Being static, it holds no reference to the activity, so the fragment manager can recreate
     * it. It fetches the terms text from the web service and shows it.
     */
    public static class TermsDialogFragment extends DialogFragment implements OnTermsConditionsFinishedListener,OnErrorListener {
        @InjectView(R.id.tvTermsConditions)
        TextView tvTermsConditions;

        /**
         * Sets an empty arguments bundle, since the fragment needs no input.
         */
        public static TermsDialogFragment newInstance(){
            TermsDialogFragment frag=new TermsDialogFragment();
            Bundle args=new Bundle();
            frag.setArguments(args);
            return frag;
        }

        @Override
        public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            View rootView = inflater.inflate(R.layout.alert_dialog_terms_condtions, container, false);
            // Injects against the inflated root view, because the fragment's views are not part of
            // the activity's layout.
            ButterKnife.inject(this,rootView);
            getDialog().setTitle("Terms and Conditions");

            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The request starts only once the activity exists, since WebInteractorImpl is given
            // getActivity(). This fragment serves as both the error listener and the success
            // listener.
            WebInteractor webInteractor= new WebInteractorImpl(getActivity(),this);
            webInteractor.termsNConditions(this);
        }

        @Override
        public void onSuccess(TermsConditionsResponse response) {
            // Only the first entry of the returned list is shown.
            tvTermsConditions.setText(response.listTermsConditionsObj.get(0).description);
        }

        @Override
        public void onError(VolleyError error) {

        }
    }


    private void addToSharedPref(String mobile) {
        // Writes to the "InstApp" file, the same one Splash reads codeSent from. The two apply
        // calls are separate edits, each saved asynchronously.
        SharedPreferences prefs = getSharedPreferences("InstApp", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("codeSent", true).apply();
        prefs.edit().putString("mobileNumber", mobile).apply();

    }
}
