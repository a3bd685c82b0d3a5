package net.calbedex.instapp.base.staggered;

import android.annotation.TargetApi;
import android.widget.Scroller;

/**
 * ICS specific <code>android.widget.Scroller</code> delegate
 */
class ScrollerCompatIcs {

    /**
     * getCurrVelocity exists only from API level 14, so callers must check the SDK version before
     * using this delegate.
     */
    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
