/*
 * Callback with one no-argument notification.
 */
package com.midero.android.mobile_teaching.callback;

public interface NotifyListener {
    public void onNotify();
}
