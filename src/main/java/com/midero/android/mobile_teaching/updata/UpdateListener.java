package com.midero.android.mobile_teaching.updata;

/**
 * Result of an update check, called on the main thread.
 */
public interface UpdateListener {
    void onUpdateFound(UpdateInfo updateInfo);

    void onUpdateError(String errorMsg);
}
