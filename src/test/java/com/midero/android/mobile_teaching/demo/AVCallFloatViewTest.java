/*
 * Checks that AVCallFloatView still follows a new drag after its release snap toward an edge has
 * run. The view is added to an activity's window manager with LayoutParams it also holds, and
 * touches go straight to onTouchEvent. After the snap has had time to finish, the params' x and y
 * are read after a second drag.
 */
package com.midero.android.mobile_teaching.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AVCallFloatViewTest {

    private static void touch(AVCallFloatView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void afterTheSnapToTheEdgeTheViewCanBeDraggedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AVCallFloatView view = new AVCallFloatView(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The view moves itself by changing these params, so the test keeps the same object to
        // read x and y afterwards.
        view.setParams(params);
        activity.getWindowManager().addView(view, params);
        shadowOf(Looper.getMainLooper()).idle();

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 200, 300);
        touch(view, MotionEvent.ACTION_UP, 200, 300);
        // the snap runs on the wall clock for at most 900 ms
        for (long end = System.currentTimeMillis() + 1200; System.currentTimeMillis() < end; Thread.sleep(16)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_MOVE, 60, 70);
        // The new position is the move minus the new down point: 60 - 5 and 70 - 5. Where the snap
        // left the view does not enter these values.
        assertEquals(55, params.x);
        assertEquals(65, params.y);
    }
}
