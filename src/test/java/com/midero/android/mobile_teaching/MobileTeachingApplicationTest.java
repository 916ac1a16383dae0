/*
 * Calls the default uncaught-exception handler that the application has installed and checks that
 * a log entry tagged CrashReport carries that same exception object.
 */
package com.midero.android.mobile_teaching;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MobileTeachingApplicationTest {

    @Test
    public void anUncaughtExceptionGoesOnToTheCrashReporter() {
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(ShadowLog.getLogsForTag("CrashReport").stream().anyMatch(log -> log.throwable == crash));
    }
}
