/*
 * Callback pair for start and stop notifications.
 */
package com.midero.android.mobile_teaching.callback;

public interface LifecycleListener {

    public void onStart();

    public void onStop();
}
