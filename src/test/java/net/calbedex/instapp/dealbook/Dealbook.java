/*
 * Shared helpers for the dealbook tests. signIn stores the session of seeded user 1 plus a country
 * code, and shows and waitShows check an activity's visible text. row and texts find a
 * RecyclerView row by any text in its subtree, and install registers an app that accepts shared
 * plain text.
 */
package net.calbedex.instapp.dealbook;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.base.SharedPrefsHandler;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the dealbook tests: a signed-in seeded user, backend calls for set-up and checks, rows. */
final class Dealbook {

    private Dealbook() {
    }

    /** Writes the prefs Activation writes for the seeded active user 1, Ann Baker. */
    static void signIn() {
        AppTestSupport.signIn("1", "Ann Baker");
        new SharedPrefsHandler(RuntimeEnvironment.getApplication()).setPrefrences("user_country_code", "1");
    }

    static boolean shows(Activity a, String text) {
        return AppTestSupport.visibleTexts(a).contains(text);
    }

    static void waitShows(final Activity a, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(a, text);
            }
        });
    }

    /** The row of a RecyclerView that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched, so a row that is scrolled away or
        // not yet bound is not found; failing with AssertionError makes a missing row read as a
        // test failure.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first, with the parent before its children, so a row's texts come back in layout
        // order; a view that is neither a TextView nor a ViewGroup adds nothing.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Installs an app whose activity takes shared text. */
    static void install(String packageName, String activity) {
        ComponentName app = new ComponentName(packageName, activity);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType declares a checked exception for a malformed type; "text/plain" is well
            // formed, so the exception is only rethrown unchecked.
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        // The activity is registered before its filter, so the filter has a component to attach
        // to; together they let ACTION_SEND intents for text/plain resolve to this app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, send);
    }
}
