/*
 * Shared set-up and read-out for the chat tests. It signs a user in, answers contacts-provider
 * queries with given rows, inserts rows into the app's contacts table, creates backend groups and
 * messages as other users would, and feeds chat pushes to the app's push service. Screens are read
 * as lists of shown texts, and RecyclerView rows are joined into single strings so a test can
 * match a whole row at once. Several helpers idle the main looper, so the work they start has run
 * before they return.
 */
package net.calbedex.instapp.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.gcm2.GcmService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Signing in, the device's phone book, other users' requests, chat pushes and reading the screens. */
abstract class ChatTestBase extends AppTestSupport {

    /**
     * Backend user ids of the three seeded users, used as sender, receiver and contact ids.
     */
    static final String ANN = "1", BOB = "2", CARA = "3";

    /** A seeded active user: the prefs Activation and Signup write; MainActivity.onCreate sets userId. */
    public static void signIn(String id, String name) {
        AppTestSupport.signIn(id, name);
        // Also stores the country code pref and sets MainActivity.userId directly. The chat tests
        // build MessageActivity on its own, so no MainActivity.onCreate runs to set it.
        RuntimeEnvironment.getApplication().getSharedPreferences("CapxiPrefs", 0).edit()
                .putString("user_country_code", "+1").commit();
        MainActivity.userId = id;
    }

    /** The device's contacts provider with these name, number pairs. */
    static void phoneBook(String... nameNumber) {
        // Registers a provider under the contacts authority that answers every query with the same
        // rows, whatever the uri, selection or sort order.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns);
                for (int i = 0; i < nameNumber.length; i += 2) {
                    Object[] row = new Object[columns.length];
                    // Each requested column gets the entry's name, except Phone.NUMBER, which gets
                    // the number that follows it. So phoneBook("A", "+1") with columns {a name
                    // column, NUMBER} yields the row {"A", "+1"}. An odd count leaves the last
                    // name without a number and throws ArrayIndexOutOfBoundsException once NUMBER
                    // is requested.
                    for (int j = 0; j < columns.length; j++) row[j] = nameNumber[columns[j].equals(Phone.NUMBER) ? i + 1 : i];
                    c.addRow(row);
                }
                return c;
            }
            // insert returns null, and delete and update report zero rows.
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** A contacts row as a sync leaves it (an app user when contactId is set). */
    static void contact(String name, String number, String contactId) {
        ContentValues v = new ContentValues();
        // The number doubles as the row id, so two contacts with the same number share an id.
        v.put("_id", number);
        v.put("name", name);
        v.put("phone_number", number);
        // The user flag follows contactId: true when an id is given, false when it is null.
        v.put("isInstAppUser", contactId != null);
        v.put("contact_id", contactId);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DBContacts.CONTENT_URI, v);
    }

    /** A group made on the owner's device, with a member. */
    static String group(String name, String owner, String member) {
        // The greedy leading .* makes the pattern keep the last "id":"digits" in the reply. If
        // nothing matches, the whole reply comes back unchanged and is used as the id.
        String id = post("create_group", "name", name, "user_id", owner).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        // The member is sent as the first element of a member_id array.
        post("add_members", "group_id", id, "member_id[0]", member);
        return id;
    }

    static void message(String from, String to, String text, String isGroup) {
        // With is_group "1", the to argument is a group id, as returned by group.
        post("insert_message", "sender_id", from, "reciever_id", to, "text", text, "is_group", isGroup);
    }

    /** A chat push as GCM hands it to the app's GcmService. */
    static void push(String title, String body, String senderId, String recieverId, String isGroup) {
        // The sender, receiver and group flag travel as a JSON string under extras, built by
        // concatenation, so the ids must contain no quotes.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GcmService.class).putExtra("from", "gcm")
                .putExtra("type", "1").putExtra("title", title).putExtra("body", body).putExtra("extras", "{\"sender_id\":\""
                        + senderId + "\",\"reciever_id\":\"" + recieverId + "\",\"is_group\":\"" + isGroup + "\"}");
        // startCommand hands the intent to the service directly; idle then runs the queued
        // main-looper work, so screens are updated before push returns.
        Robolectric.buildService(GcmService.class, i).create().startCommand(0, 1);
        idle();
    }

    static void idle() {
        // Runs the tasks currently queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void waitForText(Activity a, String text) {
        try {
            waitFor(() -> visibleTexts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + visibleTexts(a));
        }
    }

    /** The shown non-empty texts inside a view. */
    static List<String> textsIn(View v) {
        List<String> texts = new ArrayList<>();
        // isShown requires the view and every ancestor to be visible and attached, unlike
        // Shop.texts, which checks only each view's own visibility. A view that is not shown stops
        // the walk into its children.
        if (v.isShown() && v instanceof TextView && ((TextView) v).length() > 0) texts.add(((TextView) v).getText().toString());
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(textsIn(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }

    /** The first shown view of this type (with this text, unless null). */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (!v.isShown()) return null;
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    static void menu(Activity a, int id) {
        // Idling first lets queued work settle; idling after lets the action's effects run before
        // the test reads the screen.
        idle();
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static RecyclerView list(android.support.v4.app.FragmentActivity a, Class<? extends Fragment> page) {
        // The first fragment of the given class wins, and null comes back when none is attached.
        // The fragment must already have a view.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    /** The texts of each shown row, joined with "|". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out children count. A row whose shown texts are A, hi, x and New becomes
        // "A|hi|x|New".
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join("|", textsIn(list.getChildAt(i))));
        return rows;
    }

    /** The row that starts with this name, or null. */
    static String row(RecyclerView list, String name) {
        // Appending | on both sides makes the match cover a whole field: "Bo" does not match "Bob
        // Chen|hi", but "Bob Chen" does.
        for (String row : rows(list)) if ((row + "|").startsWith(name + "|")) return row;
        return null;
    }

    static void click(RecyclerView list, String name) {
        // The row's index among the joined rows is its child index. For a missing name, indexOf
        // gives -1, getChildAt returns null, and the click throws NullPointerException.
        list.getChildAt(rows(list).indexOf(row(list, name))).performClick();
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs the screen the caller started for a result, then hands the result back as the system does. */
    static <T extends Activity> void runForResult(Activity caller, Consumer<T> use) {
        // This call takes the intent off the queue, so a later call sees the next one.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        T screen = launch(started.intent);
        use.accept(screen);
        // The result is read only after the screen finishes, then handed to the caller with its
        // code and data.
        waitFor(screen::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
