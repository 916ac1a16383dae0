package com.midero.android.mobile_teaching.remote.session;

import com.midero.android.mobile_teaching.remote.SerializableBase;

/**
 * Plain data holder with public fields: an index card's label and its icon and background drawable ids.
 */
public class RemoteSessionInfo extends SerializableBase {

    public String label;
    public int iconId;
    public int backgroundId;

}
