/*
 * Sets up crash reporting and Twitter sign-in through Fabric and connects to the Parse backend
 * when the process starts, then holds process-wide state. That state is a menu item reference, a
 * flag saying whether featured deals should be fetched again, and a static flag that activities
 * switch through activityResumed and activityPaused.
 */
package net.calbedex.instapp.base;

import android.app.Application;
import android.util.Log;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    private static final String TAG = MyApplication.class.getSimpleName();
    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    MenuItem menuItem;
    boolean isFeatureDealsChanged;
    /**
     * Static so it can be read without the Application instance; it only reflects the most recent
     * activityResumed or activityPaused call.
     */
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v(TAG, " Initializing Crashlytics() ");

        TwitterAuthConfig authConfig =  new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Crashlytics(), new Twitter(authConfig));

        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        // Starts true so the first read of getFeatureDealsChanged after launch reports a change.
        isFeatureDealsChanged = true;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public boolean getFeatureDealsChanged() {
        return isFeatureDealsChanged;
    }

    /**
     * Writes the same flag that getFeatureDealsChanged reads, despite the different name.
     */
    public void setFeatureDealsGetFromNetwork(boolean newState) {
        isFeatureDealsChanged = newState;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
