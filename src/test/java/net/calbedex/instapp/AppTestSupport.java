package net.calbedex.instapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.volley.login.MyVolley;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend replacement, waiting for the app's network work, following started
 * screens. Each test class runs in a JVM of its own (surefire), so the backend's state starts from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Parse keeps its initialisation in static state, and each test creates the application anew. Volley's queue
     * lives as long as the process: a reply a test left on its main looper never finishes its request, and later
     * requests of that URL would wait for it, so each test gets a new queue.
     */
    @After
    public void resetLibraries() throws Exception {
        // reset is not public and is static, so it is called by reflection on a null receiver.
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        // Clearing the singleton makes the next use build a new queue; the field name must stay
        // "instance".
        Field volley = MyVolley.class.getDeclaredField("instance");
        volley.setAccessible(true);
        volley.set(null, null);
    }

    /**
     * Starts the backend once. The framework's default HTTPS socket factory needs Android's own TLS sockets, which the
     * JVM doesn't have: HTTPS goes through the JVM's TLS, which trusts the backend's certificate (pom.xml).
     */
    public static void startBackend() {
        try {
            backend.Backend.start();
            // This is the process-wide default, so it applies to every HTTPS connection opened
            // later, the app's included.
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(javax.net.ssl.SSLContext.getDefault().getSocketFactory());
        } catch (java.io.IOException | java.security.GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /** The prefs Activation writes for a seeded active user (1 Ann Baker, 2 Bob Chen, 3 Cara Diaz). */
    public static void signIn(String id, String name) {
        // Started first, so the signed-in start has a server to check the user against.
        startBackend();
        SharedPrefsHandler prefs = new SharedPrefsHandler(RuntimeEnvironment.getApplication());
        prefs.setPrefrences("user_id", id);
        prefs.setPrefrences("user_name", name);
        // The same "seed-device-" + id form the backend seeds, so Splash sees this phone as the
        // account's device.
        prefs.setPrefrences("device_id", "seed-device-" + id);
    }

    /** Posts a form to the backend as another device or the app does; the reply's text (also of an error reply). */
    public static String post(String endpoint, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            // Arguments are key, value pairs; an odd last key is dropped. Only values are
            // URL-encoded.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/demo/instapp/web_service/" + endpoint).openConnection();
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and above are read from the error stream, so an error reply returns its
            // body instead of throwing.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            // "\\A" makes the whole stream one token; an empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** What the backend has printed since keepPrinted(): the codes it issues (no SMS) and the messages it gets. */
    public static String printed() {
        // Locked like Tee's writes, which may come from backend threads.
        synchronized (PRINTED) {
            return PRINTED.toString();
        }
    }

    /** The activation codes the backend printed for the number, oldest first. */
    public static List<String> activationCodes(String number) {
        // The number is quoted so "+" in "+15550100001" matches literally.
        Matcher m = Pattern.compile("activation code for " + Pattern.quote(number) + ": (\\d+)").matcher(printed());
        List<String> codes = new ArrayList<>();
        while (m.find()) codes.add(m.group(1));
        return codes;
    }

    public static String activationCode(String number) {
        List<String> codes = activationCodes(number);
        // The newest code; throws when none was printed for the number.
        return codes.get(codes.size() - 1);
    }

    public static void keepPrinted() {
        // Wrapping only once keeps every line from being recorded twice.
        if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
    }

    /**
     * Never cleared, so it holds everything printed by earlier tests in the same JVM too.
     */
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();

    private static class Tee extends PrintStream {
        Tee(PrintStream out) {
            // Autoflush, so the console output keeps pace with the recorded bytes.
            super(out, true);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            synchronized (PRINTED) {
                PRINTED.write(b, off, len);
            }
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // 15000 ms: a condition not met within 15 seconds fails the test.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // 20 ms of looper time, then 20 ms real sleep, so replies from other threads can
                // be posted.
                shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                // Checked before the deadline, so a condition met on the last pass still passes.
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Kept as is, so timeouts and failed asserts inside the condition keep their type;
            // other exceptions are wrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the activity to start another screen and returns that screen's intent. */
    public static Intent nextStarted(final Activity activity) {
        // An array holder, since the anonymous class can only capture final locals.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each call consumes one started intent, so two screens started in a row need two
                // calls.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name a component; intents without one fail here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as a visible screen.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts a user sees on the screen, and in a dialog shown over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Only the latest dialog is read, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
