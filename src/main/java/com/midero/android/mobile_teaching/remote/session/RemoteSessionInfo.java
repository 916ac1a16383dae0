package com.midero.android.mobile_teaching.remote.session;

import com.midero.android.mobile_teaching.remote.SerializableBase;

/**
 * Plain data holder with public fields; width and height are stored as given, with no checks.
 */
public class RemoteSessionInfo extends SerializableBase {

    public String label;
    public int width;
    public int height;

}
