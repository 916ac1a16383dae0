package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service (a hosted service, not rebuilt here): it keeps the calls the
 * app makes in the log, and sends nothing anywhere.
 */
public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";
    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void onEvent(Context context, String event) {
        record("event " + event);
    }

    public static void onPageStart(String page) {
        record("page start " + page);
    }

    public static void onPageEnd(String page) {
        record("page end " + page);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        record("kill process");
    }

    private static void record(String what) {
        if (enabled) {
            Log.i(TAG, what);
        }
    }
}
