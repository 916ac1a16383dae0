/*
 * Reads and writes int settings in the app's default SharedPreferences; getInt returns defValue
 * when the key is unset.
 */
package com.midero.android.mobile_teaching.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small settings kept in the app's default preferences.
 */
public class PreferenceUtil {

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply saves to disk in the background, and the new value is readable at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
