/*
 * Makes a signed-in user's Splash check the profile over the network while no backend is running.
 * The failed connection must produce the server toast and close Splash.
 */
package net.calbedex.instapp.a_signup;

import android.content.Context;

import net.calbedex.instapp.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** A signed-in user's start with no backend to reach (this class starts none). */
public class SplashOfflineTest extends AppTestSupport {

    @Test
    public void profileCheckWithoutServerShowsToastAndCloses() {
        // These values make Splash treat the user as signed in, so it goes to the network profile
        // check instead of opening Signup.
        RuntimeEnvironment.getApplication().getSharedPreferences("CapxiPrefs", Context.MODE_PRIVATE).edit()
                .putString("user_id", "1").putString("device_id", "seed-device-1").commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Could not connect to Server!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Splash closes itself after the toast instead of moving to another screen.
        assertTrue(splash.isFinishing());
    }
}
