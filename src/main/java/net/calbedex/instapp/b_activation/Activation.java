package net.calbedex.instapp.b_activation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.resend.OnResendFinishedListener;
import net.calbedex.instapp.base.web.resend.ResendResponse;
import net.calbedex.instapp.base.web.resend.UserData;
import net.calbedex.instapp.base.web.verify.OnVerifyFinishedListener;
import net.calbedex.instapp.base.web.verify.VerifyResponse;
import net.calbedex.instapp.d_main.MainActivity;

/**
 * Activation screen: the user enters the code sent by SMS to the number given at sign-up. The code
 * is checked with the "verify" call; a verified user is stored ("user_id", "user_name"), the
 * pending-code flag that makes Splash return here is cleared, and MainActivity opens. The code can
 * be sent again ("resend_code").
 *
 * The number is the country code (with its "+") followed by the mobile number, the same string
 * login sent. It comes from Signup's extras or, when Splash opens this screen, from the
 * "mobileNumber" that Signup saved in the "InstApp" preferences.
 */
public class Activation extends AppCompatActivity implements OnVerifyFinishedListener,
        OnResendFinishedListener, OnErrorListener {

    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_PHONE_NUMBER = "extra_phoneNumber";
    public static final String EXTRA_CODE = "extra_code";

    private static final String PREFS_INSTAPP = "InstApp";

    TextView tvNumber;
    EditText txtCode;
    Button btnVerify;
    Button btnResend;

    String number;
    WebInteractor webInteractor;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        tvNumber = (TextView) findViewById(R.id.activation_number);
        txtCode = (EditText) findViewById(R.id.activation_code);
        btnVerify = (Button) findViewById(R.id.activation_verify);
        btnResend = (Button) findViewById(R.id.activation_resend);

        String countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        String phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        if (countryCode != null && phoneNumber != null) {
            number = countryCode + phoneNumber;
        } else {
            number = getSharedPreferences(PREFS_INSTAPP, Context.MODE_PRIVATE).getString("mobileNumber", "");
        }
        tvNumber.setText(number);

        String code = getIntent().getStringExtra(EXTRA_CODE);
        if (code != null) {
            txtCode.setText(code);
        }

        webInteractor = new WebInteractorImpl(this, this);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnVerifyClick();
            }
        });

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnResendClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null)
            progressDialog.dismiss();
        MyApplication.activityPaused();
    }

    void onBtnVerifyClick() {
        String code = txtCode.getText().toString().trim();
        if (code.length() == 0) {
            Toast.makeText(this, R.string.activation_enter_code, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = ProgressDialog.show(this, "", getString(R.string.activation_verifying), true);
        webInteractor.verify(code, number, this);
    }

    void onBtnResendClick() {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.activation_resending), true);
        webInteractor.resendCode(number, this);
    }

    @Override
    public void onSuccess(VerifyResponse response) {
        progressDialog.dismiss();
        if ("1".equals(response.status) && response.listUserData != null && !response.listUserData.isEmpty()) {
            UserData user = response.listUserData.get(0);
            SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
            sharedPrefs.setPrefrences(SharedPrefsHandler.USER_ID, user.id);
            sharedPrefs.setPrefrences(SharedPrefsHandler.USER_NAME, user.name);

            // The code is no longer pending, so Splash stops sending the user back here.
            getSharedPreferences(PREFS_INSTAPP, Context.MODE_PRIVATE).edit().putBoolean("codeSent", false).apply();

            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            Toast.makeText(this, R.string.activation_wrong_code, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(ResendResponse response) {
        progressDialog.dismiss();
        if ("1".equals(response.status)) {
            Toast.makeText(this, getString(R.string.activation_code_resent, number), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.activation_resend_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.activation_no_server, Toast.LENGTH_LONG).show();
    }
}
