package net.calbedex.instapp.dealbook;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.base.SharedPrefsHandler;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Helpers of the dealbook tests: a signed-in seeded user, backend calls for set-up and checks, rows. */
final class Dealbook {

    private Dealbook() {
    }

    /** Writes the prefs Activation writes for a seeded active user (1 Ann Baker, 2 Bob Chen). */
    static void signIn(String id, String name) {
        AppTestSupport.startBackend();
        SharedPrefsHandler p = new SharedPrefsHandler(RuntimeEnvironment.getApplication());
        p.setPrefrences("user_id", id);
        p.setPrefrences("user_name", name);
        p.setPrefrences("device_id", "seed-device-" + id);
        p.setPrefrences("user_country_code", "1");
    }

    /** Posts a form to the backend, as the app's interactor does, and returns the JSON text. */
    static String post(String endpoint, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/demo/instapp/web_service/" + endpoint).openConnection();
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return body;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static boolean shows(final Activity a, final String text) {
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
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(text)) return child;
        }
        throw new AssertionError("no row " + text);
    }

    static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) texts.addAll(texts(g.getChildAt(i)));
        }
        return texts;
    }
}
