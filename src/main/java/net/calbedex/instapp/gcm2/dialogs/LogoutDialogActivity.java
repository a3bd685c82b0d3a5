package net.calbedex.instapp.gcm2.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.a_signup.Signup;
import net.calbedex.instapp.base.SharedPrefsHandler;

/**
 * Dialog-style screen opened by GcmService when a push says the account is now used on another
 * device while the app is on screen. It tells the user they were logged out; OK forgets the
 * signed-in user (the "user_id" and "user_name" preferences, so Splash no longer treats the user as
 * signed in) and opens sign-up in a fresh task.
 */
public class LogoutDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account_notice);
        setFinishOnTouchOutside(false);

        ((TextView) findViewById(R.id.notice_message)).setText(R.string.base_logged_out);
        Button btnOk = (Button) findViewById(R.id.notice_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(LogoutDialogActivity.this);
                sharedPrefs.setPrefrences(SharedPrefsHandler.USER_ID, "");
                sharedPrefs.setPrefrences(SharedPrefsHandler.USER_NAME, "");

                Intent intent = new Intent(LogoutDialogActivity.this, Signup.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
