/*
 * Drives GcmService with pushes under Robolectric and checks what each kind of push leads to:
 * dialog activities, contact rows, posted notifications, broadcasts and preference counters. Setup
 * signs a user in through shared preferences and calls MyApplication.activityPaused(), so each
 * test begins with the app not visible. Tests that need it visible build MainActivity themselves.
 * push builds the intent, runs one start command, then idles the main looper so queued work is
 * done before the assertions. posted and text read back what the notification manager now holds.
 */
package net.calbedex.instapp.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.a_signup.Signup;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.gcm2.GcmService;
import net.calbedex.instapp.gcm2.dialogs.BlockDialogActivity;
import net.calbedex.instapp.gcm2.dialogs.LogoutDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes handed to GcmService (through the GCM stand-in) and the two receivers they reach. */
public class PushTest extends AppTestSupport {

    /**
     * Application instance of the running test, used for services, shadows and the content
     * resolver.
     */
    Application app;
    /**
     * The same preferences file the app reads; tests both seed it and assert on the counters and
     * flags it writes.
     */
    SharedPreferences prefs;

    /**
     * Runs before every test so each push finds a signed-in user.
     */
    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("CapxiPrefs", Context.MODE_PRIVATE);
        // user_id "1" is also the reciever_id used in the chat push payload further down.
        prefs.edit().putString("user_id", "1").putString("user_name", "Ann Baker").commit();
        // Without this, state left from an earlier test could make the first push in a test behave
        // as if the app were visible.
        MyApplication.activityPaused();
    }

    /**
     * A null extras leaves the "extras" key off the intent entirely, which the plain-push test
     * relies on.
     */
    private void push(String type, String body, String extras) {
        // The "type" extra picks the branch: the tests use "0" for block, change, synced, admin
        // and plain pushes and "1" for chat.
        Intent i = new Intent(app, GcmService.class).putExtra("from", "sender").putExtra("type", type)
                .putExtra("title", "InstApp").putExtra("body", body);
        if (extras != null) i.putExtra("extras", extras);
        // Creates a fresh service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(GcmService.class, i).create().startCommand(0, 1);
        // Idling the main looper lets broadcasts, activity starts and notifications posted by the
        // service happen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        // Returns every notification still held by the shadowed manager, so tests call cancelAll
        // before a check that expects the list to be empty.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into the string "null" rather than throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void blockAndChangePushesOpenTheirDialogsWhileTheAppIsVisible() {
        // While the app is not visible the block push must start nothing.
        push("0", "", "{\"is_blocked\":1}");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Setting up MainActivity makes the app visible, so the same push now opens the block
        // dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        push("0", "", "{\"is_blocked\":1}");
        Intent block = shadowOf(app).getNextStartedActivity();
        assertEquals(BlockDialogActivity.class.getName(), block.getComponent().getClassName());
        Activity dialog = launch(block);
        assertTrue(visibleTexts(dialog).contains("Your account has been suspended, please contact care@mail.example"));
        dialog.findViewById(R.id.notice_ok).performClick();
        // Confirming the block dialog sends the user to the home screen.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        push("0", "", "{\"is_change\":1}");
        Intent logout = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutDialogActivity.class.getName(), logout.getComponent().getClassName());
        dialog = launch(logout);
        assertTrue(visibleTexts(dialog).contains("You have been logged out from this device!"));
        dialog.findViewById(R.id.notice_ok).performClick();
        assertEquals(Signup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Confirming the logout dialog opens Signup and empties user_id rather than removing it.
        assertEquals("", prefs.getString("user_id", null));
    }

    @Test
    public void syncedPushInsertsThenUpdatesTheContactRow() {
        String phone = "+15550100002";
        // The two pushes share user_id and phone and differ only in the image, so the second must
        // update the row rather than add one.
        push("0", "", "{\"is_synced\":1,\"user_id\":\"2\",\"user_phone\":\"" + phone + "\",\"user_img\":\"a.png\"}");
        push("0", "", "{\"is_synced\":1,\"user_id\":\"2\",\"user_phone\":\"" + phone + "\",\"user_img\":\"b.png\"}");
        Cursor c = app.getContentResolver().query(DBContacts.CONTENT_URI, null, "phone_number=?", new String[]{phone}, null);
        // One row proves the second push updated the row; the image check below proves its values
        // won.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(c.getColumnIndex("isInstAppUser")));
        assertEquals("b.png", c.getString(c.getColumnIndex("user_image")));
        c.close();
    }

    @Test
    public void adminPushIsPostedUnlessNotificationsAreOff() {
        // An admin push posts its body as the notification text instead of a pending-count
        // message.
        push("0", "Fruit week starts today", "{\"is_admin\":1}");
        assertEquals("Fruit week starts today", text(posted().get(0)));
        // Admin pushes leave global_count untouched.
        assertEquals(0, prefs.getInt("global_count", 0));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With the state set to off, the same admin push posts nothing.
        prefs.edit().putString("notification_state", "notification_state_off").commit();
        push("0", "Fruit week starts today", "{\"is_admin\":1}");
        assertTrue(posted().isEmpty());
    }

    @Test
    public void plainPushIsCountedAndFlaggedWhileVisibleElseBadgedAndNotified() {
        // The controller is kept so the activity can be paused later in the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearBroadcastIntents(); // the main screen's badge reset
        push("0", "new", null);
        // While visible, a plain push is announced by broadcast, counted, flagged and not posted
        // as a notification.
        assertEquals("net.calbedex.instapp.GOT_NOTIFICATION", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(1, prefs.getInt("global_count", 0));
        assertEquals("true", prefs.getString("got_notification", ""));
        assertTrue(posted().isEmpty());

        // After pause the second push finds global_count at 1, raises it to 2 and posts "You have
        // 2 pending messages".
        main.pause();
        push("0", "new", null);
        assertEquals("You have 2 pending messages at InstApp", text(posted().get(0)));
        // The badge update is the last broadcast sent, carrying the same count of 2.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(2, badge.getIntExtra("badge_count", 0));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        prefs.edit().putString("notification_state", "notification_state_off").commit();
        push("0", "new", null);
        // With notifications off the counter still climbs to 3 while nothing is posted.
        assertEquals(3, prefs.getInt("global_count", 0));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void chatPushReachesMainActivityFirstWhileItIsResumedElseTheChatReceiver() {
        // reciever_id matches the signed-in user id "1" written in setup.
        String chat = "{\"sender_id\":\"2\",\"reciever_id\":\"1\",\"is_group\":\"0\"}";
        push("1", "Hi", chat);
        // Even while the app is not visible the GOT_CHAT broadcast goes out, carrying the sender
        // and group flag from the payload.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("net.calbedex.instapp.GOT_CHAT", sent.getAction());
        assertEquals("2", sent.getStringExtra("sender_id"));
        assertEquals("0", sent.getStringExtra("is_group"));
        assertEquals(1, prefs.getInt("chats_count", 0));
        // The first chat push raises both chats_count and global_count to 1 and posts the
        // pending-count notification.
        assertEquals(1, prefs.getInt("global_count", 0));
        Notification n = posted().get(0);
        assertEquals("You have 1 pending messages at InstApp", text(n));
        // Tapping the notification opens MainActivity with the sender id passed along as
        // extra_sender_id.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("extra_sender_id"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With MainActivity resumed, the chat push raises chats_count to 2 but leaves global_count
        // at 1.
        push("1", "Hi again", chat);
        assertEquals(2, prefs.getInt("chats_count", 0));
        assertEquals(1, prefs.getInt("global_count", 0));
        // The new chats count is shown on the main screen; trim drops any padding around the
        // number.
        assertEquals("2", ((TextView) main.findViewById(R.id.tvChatCount)).getText().toString().trim());
    }
}
