package com.midero.android.mobile_teaching;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the app's threads while running what they post to the main looper. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Idles the main looper (without moving its clock) until done holds; fails after ms milliseconds. */
    public static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
