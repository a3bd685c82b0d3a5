package net.calbedex.instapp.yalantis.interfaces;

import android.graphics.Bitmap;

/**
 * A content screen that can capture itself as a bitmap: takeScreenShot() makes the capture,
 * getBitmap() returns it.
 */
public interface ScreenShotable {
    void takeScreenShot();

    /**
     * Returns the capture; call takeScreenShot() first.
     */
    Bitmap getBitmap();
}
