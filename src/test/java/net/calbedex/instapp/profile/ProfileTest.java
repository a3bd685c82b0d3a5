/*
 * Exercises the Profile screen against the backend. Each test opens the screen with loaded, which
 * waits until view_profile has filled the number field, then acts on its views. The results are
 * checked in three places: toasts, the saved preferences, and the account as the server reports it
 * through Screens.profile. The static helpers at the end all poll with AppTestSupport.waitFor,
 * except answer, which clicks a button of the latest AlertDialog after checking its message.
 * failOnError turns any Volley error into a test failure.
 */
package net.calbedex.instapp.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.login.LoginResponse;
import net.calbedex.instapp.base.web.login.OnLoginFinishedListener;
import net.calbedex.instapp.base.web.view_profile.ViewProfileObj;
import net.calbedex.instapp.d_main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu Profile: view_profile, edit_profile, the picture, the number change, deactivate and delete. */
public class ProfileTest extends AppTestSupport {

    @Test
    public void showsProfileSavesEditsAndTheyReadBack() {
        MainActivity main = Screens.signIn("1", "Ann Baker");
        View profile = loaded(main);
        assertEquals("Ann Baker", text(profile, R.id.txtProfileName));
        assertEquals("ann@mail.example", text(profile, R.id.txtProfileEmail));
        assertTrue(((RadioButton) profile.findViewById(R.id.rbProfileFemale)).isChecked());

        ((EditText) profile.findViewById(R.id.txtProfileName)).setText("Ann Walker");
        ((EditText) profile.findViewById(R.id.txtProfileEmail)).setText("ann.walker@mail.example");
        profile.findViewById(R.id.rbProfileMale).performClick();
        profile.findViewById(R.id.btnProfileSave).performClick();
        waitForToast("Profile updated");
        // A save writes the new name, email and gender into preferences as well as to the server.
        assertEquals("Ann Walker", prefs().getString("user_name", ""));
        assertEquals("ann.walker@mail.example", prefs().getString("user_email", ""));
        assertEquals("male", prefs().getString("user_gender", ""));

        // Reopening the screen loads from view_profile again, so the edits are shown as read back
        // from the server.
        profile = loaded(main);
        assertEquals("Ann Walker", text(profile, R.id.txtProfileName));
        assertEquals("ann.walker@mail.example", text(profile, R.id.txtProfileEmail));
        assertTrue(((RadioButton) profile.findViewById(R.id.rbProfileMale)).isChecked());
    }

    @Test
    public void emptyNameAndBadEmailAreRefused() {
        View profile = loaded(Screens.signIn("1", "Ann Baker"));
        // The server's name before the attempt, compared at the end to prove nothing was saved.
        String saved = Screens.profile("1").listUserData.get(0).name;
        EditText name = (EditText) profile.findViewById(R.id.txtProfileName);
        EditText email = (EditText) profile.findViewById(R.id.txtProfileEmail);
        // A whitespace-only name is treated as empty.
        name.setText(" ");
        email.setText("ann@mail");
        profile.findViewById(R.id.btnProfileSave).performClick();
        assertEquals("required", String.valueOf(name.getError()));
        assertEquals("invalid email", String.valueOf(email.getError()));
        // Refused input produces field errors and no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(saved, Screens.profile("1").listUserData.get(0).name);
    }

    @Test
    public void changesThePicture() {
        MainActivity main = Screens.signIn("1", "Ann Baker");
        View profile = loaded(main);
        String before = Screens.profile("1").listUserData.get(0).image;
        profile.findViewById(R.id.btnProfileChangePicture).performClick();
        // The change-picture button starts a GET_CONTENT pick for a result.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Gives the picked URI a few bytes of content, so the app has something to read and
        // upload.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        // Delivers the pick back to the activity as if the user had chosen that image.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitForToast("Picture changed");
        final String after = Screens.profile("1").listUserData.get(0).image;
        // The server now reports a different image than before.
        assertFalse(after.equals(before));
        final NetworkImageView image = (NetworkImageView) profile.findViewById(R.id.imgProfile);
        // The image view is updated later, so the test polls until its URL equals the server's new
        // one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return after.equals(image.getImageURL());
            }
        });
    }

    @Test
    public void changesTheNumberWithItsCodeAndTheNewNumberSignsIn() {
        View profile = loaded(Screens.signIn("1", "Ann Baker"));
        EditText number = (EditText) profile.findViewById(R.id.txtProfileNewNumber);
        // This number already belongs to another seeded account, so the change is refused.
        number.setText("5550100002"); // Bob's
        profile.findViewById(R.id.btnProfileChangeNumber).performClick();
        waitForToast("Number could not be changed");

        number.setText("5550100077");
        profile.findViewById(R.id.btnProfileChangeNumber).performClick();
        // The toast shows the number with the "+1" country code that Screens.signIn stored.
        waitForToast("A code has been sent to +15550100077");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llProfileCode).getVisibility());
        final EditText code = (EditText) profile.findViewById(R.id.txtProfileCode);
        String sent = activationCode("+15550100077");
        // Picks a code guaranteed to be wrong: if "1000" was sent, "1001" is entered, otherwise
        // "1000".
        code.setText(sent.equals("1000") ? "1001" : "1000");
        profile.findViewById(R.id.btnProfileVerifyCode).performClick();
        // The error is set after the server answers, so the test polls for it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "invalid code".equals(String.valueOf(code.getError()));
            }
        });
        code.setText(sent);
        profile.findViewById(R.id.btnProfileVerifyCode).performClick();
        waitForToast("Number changed");
        assertEquals("+15550100077", text(profile, R.id.tvProfileNumber));
        // Preferences keep both the full number and the number without its country code.
        assertEquals("+15550100077", prefs().getString("user_number", ""));
        assertEquals("5550100077", prefs().getString("user_number_without_code", ""));

        final LoginResponse[] login = new LoginResponse[1];
        // Logging in with the new number must return the same account, id "1", still active;
        // failOnError makes any request error fail the test.
        new WebInteractorImpl(RuntimeEnvironment.getApplication(), failOnError()).login("seed-device-1", "236",
                "+15550100077", "2", "", new OnLoginFinishedListener() {
                    public void onSuccess(LoginResponse response) {
                        login[0] = response;
                    }
                });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login[0] != null;
            }
        });
        assertEquals("1", login[0].listUserData.get(0).id);
        assertEquals("1", login[0].listUserData.get(0).is_active);
    }

    @Test
    public void deactivateAndDeleteAskCallTheServerAndCloseTheApp() {
        MainActivity main = Screens.signIn("2", "Bob Chen");
        View profile = loaded(main);
        profile.findViewById(R.id.btnMyProfileDeActivate).performClick();
        // Answering No leaves the activity running and the account active on the server.
        answer("Do you want to deactivate your account?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        assertEquals("1", Screens.profile("2").listUserData.get(0).is_active);

        profile.findViewById(R.id.btnMyProfileDeActivate).performClick();
        answer("Do you want to deactivate your account?", DialogInterface.BUTTON_POSITIVE);
        // Answering Yes closes the app once the server call returns, and the account is then
        // inactive.
        waitForFinish(main);
        ViewProfileObj bob = Screens.profile("2").listUserData.get(0);
        assertEquals("0", bob.is_active);

        // A fresh sign-in as the same seeded user gives a new main screen for the delete flow.
        main = Screens.signIn("2", "Bob Chen");
        loaded(main).findViewById(R.id.btnMyProfileDelete).performClick();
        answer("Do you want to delete your account?", DialogInterface.BUTTON_POSITIVE);
        waitForFinish(main);
        // After deletion the server's view_profile reply carries status "0".
        assertEquals("0", Screens.profile("2").status);
    }

    /** Opens Profile from the menu and waits for view_profile to fill it. */
    static View loaded(MainActivity main) {
        final View view = Screens.open(main, MainActivity.MY_PROFILE).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty number field shows that view_profile has answered and filled the
                // screen.
                return text(view, R.id.tvProfileNumber).length() > 0;
            }
        });
        return view;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Mode 0 is MODE_PRIVATE; this is the same preferences file the app writes.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CapxiPrefs", 0);
    }

    /**
     * Checks that the latest dialog is showing and carries the expected message before clicking
     * the given button.
     */
    static void answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        dialog.getButton(button).performClick();
    }

    /**
     * Matches only the latest toast, so an earlier toast with the same text does not end the wait
     * early.
     */
    static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void waitForFinish(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * Throwing from the callback makes a failed request fail the test instead of leaving a wait
     * with no reply.
     */
    static OnErrorListener failOnError() {
        return new OnErrorListener() {
            public void onError(VolleyError error) {
                throw new AssertionError(error);
            }
        };
    }
}
