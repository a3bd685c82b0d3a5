/*
 * Covers the Settings, About Us, Terms and Contact Us screens reached from the main screen's
 * drawer. Each test signs in a seeded user through Screens.signIn, opens the fragment with
 * Screens.open and drives its views. The settings test checks that the switch writes
 * notification_state and that NotificationReciever.sendNotification follows it. The other tests
 * wait for text filled in later by the backend, or check the line that a contact message produces
 * in printed(). field and waitForText are small helpers shared with the rest of the package.
 */
package net.calbedex.instapp.profile;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.gcm2.NotificationReciever;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu Settings, About Us, Terms & Conditions and Contact Us. */
public class InfoScreensTest extends AppTestSupport {

    @Test
    public void settingsSwitchTurnsTheReceiversNotificationsOffAndOn() {
        // Screens.signIn also starts keeping the printed output that the contact test reads.
        MainActivity main = Screens.signIn("1", "Ann Baker");
        CompoundButton onOff = (CompoundButton) Screens.open(main, MainActivity.SETTINGS).getView()
                .findViewById(R.id.switchNotifications);
        // Notifications start switched on for a fresh sign-in.
        assertTrue(onOff.isChecked());
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Turning the switch off writes the off state, and a later sendNotification then posts
        // nothing, leaving size 0.
        onOff.performClick();
        assertEquals("notification_state_off", ProfileTest.prefs().getString("notification_state", ""));
        NotificationReciever.sendNotification(app, "InstApp", "You have 1 pending messages at InstApp");
        assertEquals(0, shadowOf(notifications).size());

        // Turning it back on lets the next notification through, so exactly one is held.
        onOff.performClick();
        assertEquals("notification_state_on", ProfileTest.prefs().getString("notification_state", ""));
        NotificationReciever.sendNotification(app, "InstApp", "You have 2 pending messages at InstApp");
        assertEquals(1, shadowOf(notifications).size());
        // Reopening Settings shows the switch still on, so its state is read back from the saved
        // preference.
        assertTrue(Screens.open(main, MainActivity.SETTINGS).getView().<CompoundButton>findViewById(R.id.switchNotifications).isChecked());
    }

    @Test
    public void aboutUsAndTermsShowTheBackendsTexts() {
        MainActivity main = Screens.signIn("1", "Ann Baker");
        // Both texts come from the backend after the screen opens, hence the polling wait instead
        // of a direct assertion.
        waitForText(Screens.open(main, MainActivity.ABOUT_US).getView(), R.id.tvAboutUs,
                "InstApp gathers the deals, coupons and flyers of the stores you follow.");
        waitForText(Screens.open(main, MainActivity.TERMS).getView(), R.id.tvTerms,
                "By using InstApp you agree that coupons are subject to each store's own conditions.");
    }

    @Test
    public void contactUsSendsTheFieldsInTheirRoles() {
        View form = Screens.open(Screens.signIn("1", "Ann Baker"), MainActivity.CONTACT_US).getView();
        field(form, R.id.txtContactUsName, "Ann Baker");
        field(form, R.id.txtContactUsNumber, "+15550100001");
        field(form, R.id.txtContactUsEmail, "ann@mail.example");
        EditText message = field(form, R.id.txtContactUsMessage, "Where is my order?");
        form.findViewById(R.id.btnContactUsSend).performClick();
        // Waiting for the toast first makes sure the request finished before the printed output is
        // searched.
        ProfileTest.waitForToast("Thank you, your message has been sent");
        // The expected line puts the name, then the email in angle brackets, then the number and
        // the message, which shows each field was sent in its own role.
        assertTrue(printed(), printed().contains(
                "contact_us from Ann Baker <ann@mail.example> +15550100001: Where is my order?"));
        // A successful send clears the message field.
        assertEquals("", message.getText().toString());
    }

    @Test
    public void contactUsRefusesEmptyFieldsAndABadEmail() {
        View form = Screens.open(Screens.signIn("1", "Ann Baker"), MainActivity.CONTACT_US).getView();
        EditText name = field(form, R.id.txtContactUsName, "");
        EditText number = field(form, R.id.txtContactUsNumber, "");
        EditText email = field(form, R.id.txtContactUsEmail, "ann.mail.example");
        // A message of a single space counts as empty.
        EditText message = field(form, R.id.txtContactUsMessage, " ");
        form.findViewById(R.id.btnContactUsSend).performClick();
        assertEquals("required", String.valueOf(name.getError()));
        assertEquals("required", String.valueOf(number.getError()));
        assertEquals("invalid email", String.valueOf(email.getError()));
        assertEquals("required", String.valueOf(message.getError()));
        // The send button stays enabled and no toast appears, so nothing was sent.
        assertTrue(form.findViewById(R.id.btnContactUsSend).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the field so tests can read its error after the click.
     */
    static EditText field(View form, int id, String text) {
        EditText field = (EditText) form.findViewById(id);
        field.setText(text);
        return field;
    }

    /**
     * Polls through waitFor because the text view is filled after a network reply.
     */
    static void waitForText(View root, int id, final String text) {
        final TextView view = (TextView) root.findViewById(id);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }
}
