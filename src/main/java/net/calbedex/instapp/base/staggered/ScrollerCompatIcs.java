/*
 * Passes a Scroller's current velocity through a static helper so the ICS-level call sits in one
 * place.
 */
package net.calbedex.instapp.base.staggered;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

/**
 * ICS specific <code>android.widget.Scroller</code> delegate
 */
class ScrollerCompatIcs {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
