package net.calbedex.instapp.config;

import android.util.Log;

/**
 * Short logging helper: L.debug(x) writes String.valueOf(x) to logcat at debug level.
 */
public class L {

    private static final String TAG = "InstApp";

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
