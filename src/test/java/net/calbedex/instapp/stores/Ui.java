package net.calbedex.instapp.stores;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.base.SharedPrefsHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static net.calbedex.instapp.AppTestSupport.startBackend;
import static net.calbedex.instapp.AppTestSupport.waitFor;

/** Helpers of the stores tests: a signed-in seeded user, backend calls, texts and taps within one screen part. */
final class Ui {

    private Ui() {
    }

    static SharedPrefsHandler prefs() {
        return new SharedPrefsHandler(RuntimeEnvironment.getApplication());
    }

    /** The prefs Activation writes for a seeded active user (1 Ann Baker, 2 Bob Chen). */
    static void signIn(String id, String name) {
        startBackend();
        prefs().setPrefrences("user_id", id);
        prefs().setPrefrences("user_name", name);
        prefs().setPrefrences("device_id", "seed-device-" + id);
    }

    /** Posts a form to the backend as the app does; the reply's text (also of an error reply). */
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
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** How many times the app has asked for the endpoint (the interactor logs each call by method name). */
    static int calls(String method) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebInteractorImpl")) if (item.msg.equals(method + "()")) n++;
        return n;
    }

    /** Lets the app run (main looper and network) for a while. */
    static void pause(long ms) {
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
        if (view == null || !view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (or button) showing the text: the nearest view that takes clicks. */
    static View row(View root, String text) {
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    static void tap(View root, String text) {
        row(root, text).performClick();
    }

    /** Waits until the view part shows all the texts (waitFor idles the main looper). */
    static void waitTexts(final Callable<View> part, final String... shown) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return texts(part.call()).containsAll(Arrays.asList(shown));
            }
        });
    }

    static void waitTexts(final View view, final String... shown) {
        waitTexts(new Callable<View>() {
            public View call() {
                return view;
            }
        }, shown);
    }

    /** The view of the added fragment of that type (searched in child fragment managers too). */
    static View viewOf(FragmentManager fm, Class<?> type) {
        if (fm.getFragments() == null) return null;
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) return f.getView();
            View v = viewOf(f.getChildFragmentManager(), type);
            if (v != null) return v;
        }
        return null;
    }
}
