/*
 * Walks the app from Splash against the backend replacement, checking screens, dialogs, toasts and
 * the two preference files the app writes. The helpers run the main looper until a condition
 * holds, because replies arrive from network threads. Activation codes are read from what the
 * backend prints, so setUp installs the capture before the backend starts. Fixed phone numbers
 * pick the backend's seeded accounts.
 */
package net.calbedex.instapp.a_signup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.b_activation.Activation;
import net.calbedex.instapp.base.web.login.LoginResponse;
import net.calbedex.instapp.base.web.resend.UserData;
import net.calbedex.instapp.d_main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, activation and the returning user's start, from Splash, against the backend's seeded users. */
public class SignupTest extends AppTestSupport {

    @Before
    public void setUp() {
        // keepPrinted comes first, so every line the backend prints, including its activation
        // codes, is captured.
        keepPrinted();
        startBackend();
    }

    @Test
    public void freshInstallListsCountriesShowsTermsAndSendsCode() {
        final Signup signup = openSignup();
        // More than 235 rows shows the full country list arrived.
        assertTrue(signup.spinCountries.getAdapter().getCount() > 235);
        selectCountry(signup, "United Kingdom");
        // Selecting a country updates the dial-code label: United Kingdom gives +44, United States
        // +1.
        assertEquals("+44", signup.tvCode.getText().toString());
        selectCountry(signup, "United States");
        assertEquals("+1", signup.tvCode.getText().toString());

        // The terms text is shown in a dialog, so it is looked up through visibleTexts, which
        // includes the latest showing dialog.
        signup.tvTermsConditions.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(signup).contains("By using InstApp you agree that coupons are subject to each store's own conditions.");
            }
        });

        signup.txtPhoneNumber.setText("5550100042");
        // Next is tapped before the checkbox is ticked: the app only shows a toast and keeps the
        // button enabled for another attempt.
        signup.btnNext.performClick();
        assertEquals("You must Agree to Terms and Conditions", ShadowToast.getTextOfLatestToast());
        assertTrue(signup.btnNext.isEnabled());

        // next() ticks the box, so this tap goes through, and Activation receives the country code
        // and the number as separate extras.
        Intent activation = next(signup);
        assertEquals(Activation.class.getName(), activation.getComponent().getClassName());
        assertEquals("+1", activation.getStringExtra("extra_country_code"));
        assertEquals("5550100042", activation.getStringExtra("extra_phoneNumber"));
        // The default is false, so the assertion holds only if the app wrote true.
        assertTrue(instApp().getBoolean("codeSent", false));
    }

    @Test
    public void activationRefusesWrongCodeResendsAndSignsIn() {
        Signup signup = openSignup();
        selectCountry(signup, "United States");
        signup.txtPhoneNumber.setText("5550100001");
        next(signup);
        // This is the newest code the backend printed for +15550100001.
        String first = activationCode("+15550100001");

        // started again while the code is pending, the app resumes at Activation
        Intent resumed = nextStarted(Robolectric.buildActivity(Splash.class).setup().get());
        // A Splash started while a code is pending forwards to Activation; launch() builds that
        // screen from the forwarded intent.
        final Activation activation = launch(resumed);
        assertEquals("+15550100001", ((TextView) activation.findViewById(R.id.activation_number)).getText().toString());
        EditText code = (EditText) activation.findViewById(R.id.activation_code);

        // If the issued code is 1000 the test types 1001, otherwise 1000, so the entered code
        // differs from the issued one.
        code.setText(first.equals("1000") ? "1001" : "1000");
        activation.findViewById(R.id.activation_verify).performClick();
        waitForToast(activation.getString(R.string.activation_wrong_code));

        // Resend must make the backend issue exactly one more code for the number.
        int issued = activationCodes("+15550100001").size();
        activation.findViewById(R.id.activation_resend).performClick();
        waitForToast(activation.getString(R.string.activation_code_resent, "+15550100001"));
        assertEquals(issued + 1, activationCodes("+15550100001").size());

        // The newest code, the one issued by resend, is the valid one.
        code.setText(activationCode("+15550100001"));
        activation.findViewById(R.id.activation_verify).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activation).getComponent().getClassName());
        // On success the account's data is stored in the CapxiPrefs file.
        assertEquals("1", prefs().getString("user_id", ""));
        assertEquals("Ann Baker", prefs().getString("user_name", ""));
        assertEquals("+1", prefs().getString("user_country_code", ""));
        assertEquals("236", prefs().getString("user_country_id", ""));
        // The default is true, so this passes only if the app wrote false, clearing the
        // pending-code state.
        assertFalse(instApp().getBoolean("codeSent", true));

        // this device is now the account's device: the next start goes straight to MainActivity
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void signedInUserOnAnotherDeviceChoosesYesOrNo() {
        // A device id equal to the seeded one lets Splash go straight to MainActivity.
        signedIn("2", "seed-device-2");
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());

        // A different stored device id makes Splash ask whether to use this device instead.
        signedIn("2", "an-old-phone");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        clickDialog(splash, "You have signed in another device, do you want to use this device with same phone number?",
                DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Yes replaces the stored device id, so the next start goes straight to MainActivity
        // without asking.
        assertNotEquals("an-old-phone", prefs().getString("device_id", ""));
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());

        signedIn("2", "an-old-phone");
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        clickDialog(splash, "You have signed in another device, do you want to use this device with same phone number?",
                DialogInterface.BUTTON_NEGATIVE);
        // No sends the user back to sign-up.
        assertEquals(Signup.class.getName(), nextStarted(splash).getComponent().getClassName());

        // no device id stored on this phone: signs up again
        signedIn("2", "");
        // With an empty device id, Splash opens Signup without asking.
        assertEquals(Signup.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void loginReplyForAnAccountNotYetActiveSaysTheCodeWasSent() {
        Signup signup = openSignup();
        selectCountry(signup, "United States");
        signup.txtPhoneNumber.setText("5550100077");
        // The presenter is driven directly so that a hand-made reply can be fed to it without the
        // backend.
        SignUpPresenterImpl presenter = new SignUpPresenterImpl(signup, signup);
        presenter.onBtnNextClick("d", "United States", "236", "+1", "5550100077", "2", "");
        UserData user = new UserData();
        user.is_blocked = "0";
        user.is_active = "0";
        LoginResponse reply = new LoginResponse();
        reply.listUserData = Arrays.asList(user);
        // A user who is neither blocked nor active makes the presenter show the code-sent dialog,
        // titled with country code plus number.
        presenter.onSuccess(reply);
        assertEquals("+15550100077", shadowTitle());
    }

    @Test
    public void blockedAccountIsSuspendedAtSignUpAndStartInactiveSignsUpAgain() {
        Signup signup = openSignup();
        selectCountry(signup, "United States");
        signup.txtPhoneNumber.setText("5550100004");
        signup.checkAgree.setChecked(true);
        // The number belongs to a blocked account: sign-up shows the suspended dialog, and OK
        // closes Signup.
        signup.btnNext.performClick();
        clickDialog(signup, "You account has been suspended, please contact care@store.example", DialogInterface.BUTTON_POSITIVE);
        assertTrue(signup.isFinishing());

        // User 4 at a later start gets a suspended dialog from Splash, and OK closes it.
        signedIn("4", "seed-device-4");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        clickDialog(splash, "You account has been suspended, please contact support@example.com", DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());

        signedIn("3", "seed-device-3");
        // For user 3, Splash opens Signup so the user signs up again.
        assertEquals(Signup.class.getName(), startSplash().getComponent().getClassName());
    }

    /* ---------------- helpers ---------------- */

    static SharedPreferences prefs() {
        // The user_id and device_id keys that Splash reads live in this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("CapxiPrefs", Context.MODE_PRIVATE);
    }

    static SharedPreferences instApp() {
        // This file holds the codeSent flag.
        return RuntimeEnvironment.getApplication().getSharedPreferences("InstApp", Context.MODE_PRIVATE);
    }

    static void signedIn(String userId, String deviceId) {
        // commit() writes synchronously, so the values are in place before the next Splash reads
        // them.
        prefs().edit().putString("user_id", userId).putString("device_id", deviceId).commit();
    }

    static Intent startSplash() {
        // Builds a new Splash and returns the intent of the screen it forwards to, failing after
        // waitFor's 15-second limit.
        return nextStarted(Robolectric.buildActivity(Splash.class).setup().get());
    }

    /** Splash on a fresh install: the countries are downloaded, then Signup opens with them. */
    static Signup openSignup() {
        final Signup signup = launch(startSplash());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An adapter plus a non-empty code label means the countries have loaded and one
                // is selected.
                return signup.spinCountries.getAdapter() != null && signup.tvCode.getText().length() > 0;
            }
        });
        return signup;
    }

    static void selectCountry(final Signup signup, final String name) {
        Spinner spinner = signup.spinCountries;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each adapter item is a cursor positioned on its row. If several rows share the name,
            // the last match is selected.
            Cursor c = (Cursor) spinner.getAdapter().getItem(i);
            if (name.equals(c.getString(c.getColumnIndex("name")))) spinner.setSelection(i);
        }
        // The selection reaches Signup.countryName through the main looper, so the helper waits;
        // an unknown name never matches and times out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(signup.countryName);
            }
        });
    }

    /** Agrees to the terms, taps Next and confirms the "code has been sent" dialog. */
    static Intent next(Signup signup) {
        // Captured before the click: "+1" and "5550100042" give "+15550100042", which must be the
        // dialog's title.
        String number = signup.tvCode.getText().toString() + signup.txtPhoneNumber.getText();
        signup.checkAgree.setChecked(true);
        signup.btnNext.performClick();
        clickDialog(signup, "A 4 digit code has been sent to you on the above number. \n"
                + "It may take while to receive the code depending upon the network operator.", DialogInterface.BUTTON_POSITIVE);
        assertEquals(number, shadowTitle());
        return nextStarted(signup);
    }

    static String shadowTitle() {
        // String.valueOf turns a null title into "null", so the comparison fails instead of
        // throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    static void clickDialog(android.app.Activity activity, final String message, int button) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // The message must match exactly, so a dialog with other text is never clicked.
                return d != null && d.isShowing()
                        && message.equals(String.valueOf(shadowOf(d).getMessage()));
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the click posted, such as starting the next screen or finishing, before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Passes as soon as the most recent toast has this exact text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

}
