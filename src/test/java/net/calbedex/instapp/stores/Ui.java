package net.calbedex.instapp.stores;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.base.SharedPrefsHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static net.calbedex.instapp.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the stores tests: a signed-in seeded user, backend calls, texts and taps within one screen part. */
final class Ui {

    static SharedPrefsHandler prefs() {
        return new SharedPrefsHandler(RuntimeEnvironment.getApplication());
    }

    /** The device's position, as the host's location service gives it (GPS on). */
    static void at(double latitude, double longitude) {
        // Granted so the app's location permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** How many times the app has asked for the endpoint (the interactor logs each call by method name). */
    static int calls(String method) {
        int n = 0;
        // Exact match: calls("login") counts "login()" but not "login(x)".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebInteractorImpl")) if (item.msg.equals(method + "()")) n++;
        return n;
    }

    /** Lets the app run (main looper and network) for a while. */
    static void pause(long ms) {
        // Fixed deadline; waitFor polls, letting the app run, until the clock passes it.
        final long end = System.currentTimeMillis() + ms;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The texts shown under the view (pages of a pager beside the current one included). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false if the view or an ancestor is not VISIBLE, so hidden subtrees add
        // nothing.
        if (view == null || !view.isShown()) return texts;
        // Empty texts are skipped; order is depth first, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The row (or button) showing the text: the nearest view that takes clicks. */
    static View row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        // Unlike texts, hidden views are searched; the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the view part shows all the texts (waitFor idles the main looper). */
    static void waitTexts(final Callable<View> part, final String... shown) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The part is looked up anew each poll; order and repeats are ignored.
                return texts(part.call()).containsAll(Arrays.asList(shown));
            }
        });
    }

    /**
     * The view is fixed, so one that replaces it later is never seen.
     */
    static void waitTexts(final View view, final String... shown) {
        waitTexts(new Callable<View>() {
            public View call() {
                return view;
            }
        }, shown);
    }

    /** Waits until the part shows the text and no longer the other one (a search narrowing the list). */
    static void waitNarrowed(final Callable<View> part, final String shown, final String gone) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return texts(part.call()).contains(shown) && !texts(part.call()).contains(gone);
            }
        });
    }

    /** The view of the screen's added fragment of that type, as it is when asked. */
    static Callable<View> part(final FragmentActivity a, final Class<?> type) {
        return new Callable<View>() {
            public View call() {
                // Looked up per call, so fragments added later are found.
                return viewOf(a.getSupportFragmentManager(), type);
            }
        };
    }

    /** The view of the added fragment of that type (searched in child fragment managers too). */
    static View viewOf(FragmentManager fm, Class<?> type) {
        if (fm.getFragments() == null) return null;
        for (Fragment f : fm.getFragments()) {
            // Null slots and fragments no longer added are skipped.
            if (f == null || !f.isAdded()) continue;
            // An outer match wins over nested ones; its view is returned even while still null.
            if (type.isInstance(f)) return f.getView();
            View v = viewOf(f.getChildFragmentManager(), type);
            if (v != null) return v;
        }
        return null;
    }
}
