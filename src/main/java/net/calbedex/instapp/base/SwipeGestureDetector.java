/*
 * Sorts a fling by the angle from its start point to its end point and reports only vertical
 * swipes to a GestureListener. onFling asks getSlope for one of four 90-degree sectors. Up and
 * down call onSwipeUp or onSwipeDown and consume the event. Left, right and unsorted flings return
 * false.
 */
package net.calbedex.instapp.base;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    /**
     * Must not be null, since onFling calls it without checking.
     */
    GestureListener gestureListener;

    public SwipeGestureDetector(GestureListener gestureListener)
    {
        this.gestureListener = gestureListener;
    }

    public interface GestureListener {
        public void onSwipeUp();

        public void onSwipeDown();

    }

    private static final String LOGTAG = SwipeGestureDetector.class.getSimpleName();
    @Override
    public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
        // GestureDetector can pass a null start event, so the fling is left unhandled.
        if (start == null || finish == null)
                return false;
        switch (getSlope(start.getX(), start.getY(), finish.getX(), finish.getY())) {
            case 1:
                Log.d(LOGTAG,"top");
                gestureListener.onSwipeUp();
                return true;
            case 2:
                Log.d(LOGTAG,"left");
                return false;
            case 3:
                Log.d(LOGTAG,"down");
                gestureListener.onSwipeDown();
                return true;
            case 4:
                Log.d(LOGTAG,"right");
                return false;
        }
        return false;
    }

    private int getSlope(float x1, float y1, float x2, float y2) {
        // y1 - y2 flips screen y, which grows downward, so upward motion gives a positive angle.
        // For example, (100,300) to (100,100) gives atan2(200,0) = 90 degrees, which is top.
        Double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
        if (angle > 45 && angle <= 135)
            // top
            return 1;
        // At exactly 135 the top check above has already matched, so the order of these tests
        // settles shared boundaries.
        if (angle >= 135 && angle < 180 || angle < -135 && angle > -180)
            // left
            return 2;
        if (angle < -45 && angle >= -135)
            // down
            return 3;
        if (angle > -45 && angle <= 45)
            // right
            return 4;
        // Angles outside every sector give 0, which onFling treats as unhandled.
        return 0;
    }
}
