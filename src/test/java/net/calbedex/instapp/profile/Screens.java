package net.calbedex.instapp.profile;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.OnViewProfileListener;
import net.calbedex.instapp.base.web.view_profile.ViewProfileResponse;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.d_main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of the profile / settings / info tests: a signed-in seeded user, the drawer, the backend's view. */
final class Screens {

    /** What the backend prints: the codes it issues (no SMS) and the contact messages it gets. */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private Screens() {
    }

    /** The prefs Activation writes for a seeded active user, then the main screen as Splash opens it. */
    static MainActivity signIn(String id, String name) {
        if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
        AppTestSupport.startBackend();
        SharedPrefsHandler p = new SharedPrefsHandler(RuntimeEnvironment.getApplication());
        p.setPrefrences("user_id", id);
        p.setPrefrences("user_name", name);
        p.setPrefrences("device_id", "seed-device-" + id);
        p.setPrefrences("user_country_code", "+1");
        p.setPrefrences("user_country_id", "236");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the drawer and picks the menu item, as the user does; returns the screen it shows. */
    static Fragment open(final MainActivity main, final String item) {
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        final ViewGroup menu = (ViewGroup) main.findViewById(R.id.left_drawer);
        final View[] picked = new View[1];
        drawer.openDrawer(Gravity.LEFT);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                drawer.computeScroll();
                for (int i = 0; i < menu.getChildCount() && picked[0] == null; i++) {
                    View view = menu.getChildAt(i);
                    if (item.equals(view.findViewById(R.id.menu_item_image).getContentDescription())) picked[0] = view;
                }
                return picked[0] != null && drawer.isDrawerOpen(Gravity.LEFT);
            }
        });
        picked[0].performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                drawer.computeScroll();
                return !drawer.isDrawerOpen(Gravity.LEFT)
                        && main.getSupportFragmentManager().findFragmentByTag(item) != null;
            }
        });
        return main.getSupportFragmentManager().findFragmentByTag(item);
    }

    /** The account as view_profile gives it now, asked through the app's own interactor. */
    static ViewProfileResponse profile(String id) {
        final ViewProfileResponse[] reply = new ViewProfileResponse[1];
        new WebInteractorImpl(RuntimeEnvironment.getApplication(), new OnErrorListener() {
            public void onError(VolleyError error) {
                throw new AssertionError(error);
            }
        }).viewProfile(id, new OnViewProfileListener() {
            public void onSuccess(ViewProfileResponse response) {
                reply[0] = response;
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }

    /** The last code the backend issued for the number. */
    static String code(String number) {
        Matcher m = Pattern.compile("activation code for " + Pattern.quote(number) + ": (\\d+)").matcher(printed());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    static String printed() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    static class Tee extends PrintStream {
        Tee(PrintStream out) {
            super(out, true);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            synchronized (printed) {
                printed.write(b, off, len);
            }
        }
    }
}
