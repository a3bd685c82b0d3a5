package net.calbedex.instapp.chat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.gcm2.GcmService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Signing in as a seeded user, the device's phone book, another user's requests and chat pushes. */
abstract class ChatTestBase extends AppTestSupport {

    static final String ANN = "1", BOB = "2", CARA = "3";

    /** The prefs Activation (and Signup's country) write; MainActivity.onCreate copies user_id to userId. */
    static void signIn(String id, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("CapxiPrefs", 0).edit()
                .putString("user_id", id).putString("user_name", name).putString("user_country_code", "+1").commit();
        MainActivity.userId = id;
        startBackend();
    }

    /** The device's contacts provider, holding the given (name, number) rows. */
    static void phoneBook(final String... nameNumber) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(projection);
                for (int i = 0; i + 1 < nameNumber.length; i += 2) {
                    Object[] row = new Object[projection.length];
                    for (int j = 0; j < projection.length; j++) {
                        row[j] = projection[j].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? nameNumber[i + 1] : nameNumber[i];
                    }
                    c.addRow(row);
                }
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** A contacts row as a finished sync leaves it (app user when contactId is not null). */
    static void contact(String name, String number, String contactId) {
        ContentValues v = new ContentValues();
        v.put("_id", number);
        v.put("name", name);
        v.put("phone_number", number);
        v.put("isInstAppUser", contactId != null);
        v.put("contact_id", contactId);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DBContacts.CONTENT_URI, v);
    }

    /** A request of another user's device to the backend; returns the reply. */
    static String post(String endpoint, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/demo/instapp/web_service/" + endpoint).openConnection();
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return reply;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A chat push as GCM hands it to the app's GcmService. */
    static void push(String title, String body, String senderId, String recieverId, String isGroup) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GcmService.class).putExtra("from", "gcm")
                .putExtra("type", "1").putExtra("title", title).putExtra("body", body).putExtra("extras",
                        "{\"sender_id\":\"" + senderId + "\",\"reciever_id\":\"" + recieverId + "\",\"is_group\":\"" + isGroup + "\"}");
        Robolectric.buildService(GcmService.class, i).create().startCommand(0, 1);
    }

    static void waitForText(final android.app.Activity a, final String text) {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return visibleTexts(a).contains(text); }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + visibleTexts(a));
        }
    }

    /** The shown texts inside one view (a list of one page of a pager). */
    static java.util.List<String> textsIn(View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (root.isShown() && root instanceof TextView && ((TextView) root).length() > 0) texts.add(((TextView) root).getText().toString());
        if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(textsIn(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown view with this text, to click. */
    static View viewWithText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
