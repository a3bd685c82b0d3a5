/*
 * Shared helpers for the profile, settings and info tests; each one blocks until the app reaches a
 * state. signIn writes the preferences of a seeded, active user and builds MainActivity. open
 * drives the drawer the way a user would and returns the fragment shown. profile asks the backend
 * for an account through the app's own WebInteractorImpl. All waiting goes through
 * AppTestSupport.waitFor, with a Callable that is polled until it returns true.
 */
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

import java.util.concurrent.Callable;

/** Helpers of the profile / settings / info tests: a signed-in seeded user, the drawer, the backend's view. */
final class Screens {

    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** The prefs Activation writes for a seeded active user, then the main screen as Splash opens it. */
    static MainActivity signIn(String id, String name) {
        // Called before the sign-in and before the activity is built.
        AppTestSupport.keepPrinted();
        AppTestSupport.signIn(id, name);
        SharedPrefsHandler p = new SharedPrefsHandler(RuntimeEnvironment.getApplication());
        // The "+1" code shows up in the change-number toast, and id "236" matches the country
        // passed to login in ProfileTest.
        p.setPrefrences("user_country_code", "+1");
        p.setPrefrences("user_country_id", "236");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the drawer and picks the menu item, as the user does; returns the screen it shows. */
    static Fragment open(final MainActivity main, final String item) {
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        final ViewGroup menu = (ViewGroup) main.findViewById(R.id.left_drawer);
        // A one-element array lets the polled Callable record the matched menu row.
        final View[] picked = new View[1];
        drawer.openDrawer(Gravity.LEFT);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances the drawer's animation so that isDrawerOpen can become true.
                drawer.computeScroll();
                for (int i = 0; i < menu.getChildCount() && picked[0] == null; i++) {
                    View view = menu.getChildAt(i);
                    // A row matches when its image's content description equals the item name; the
                    // same string is later used as the fragment tag.
                    if (item.equals(view.findViewById(R.id.menu_item_image).getContentDescription())) picked[0] = view;
                }
                // The wait ends only once the row is found and the drawer is fully open, so the
                // click lands on a visible menu.
                return picked[0] != null && drawer.isDrawerOpen(Gravity.LEFT);
            }
        });
        picked[0].performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                drawer.computeScroll();
                // Done only after the drawer has closed and a fragment tagged with the item name
                // is present.
                return !drawer.isDrawerOpen(Gravity.LEFT)
                        && main.getSupportFragmentManager().findFragmentByTag(item) != null;
            }
        });
        return main.getSupportFragmentManager().findFragmentByTag(item);
    }

    /** The account as view_profile gives it now, asked through the app's own interactor. */
    static ViewProfileResponse profile(String id) {
        // Holds the reply written by the listener; null until it arrives.
        final ViewProfileResponse[] reply = new ViewProfileResponse[1];
        new WebInteractorImpl(RuntimeEnvironment.getApplication(), new OnErrorListener() {
            public void onError(VolleyError error) {
                // Any request error fails the test instead of leaving the wait below without a
                // reply.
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

}
