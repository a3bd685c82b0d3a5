package net.calbedex.instapp.gcm2.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.calbedex.instapp.R;

/**
 * Dialog-style screen opened by GcmService when a push says the account was blocked while the app
 * is on screen. It tells the user the account is suspended; OK leaves the app for the home screen.
 */
public class BlockDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account_notice);
        setFinishOnTouchOutside(false);

        ((TextView) findViewById(R.id.notice_message)).setText(R.string.base_account_suspended);
        Button btnOk = (Button) findViewById(R.id.notice_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
