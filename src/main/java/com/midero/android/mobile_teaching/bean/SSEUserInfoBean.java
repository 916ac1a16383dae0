package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A student as the PC names one in "selected" (roll call) and "winner" (race).
 */
@Keep
public class SSEUserInfoBean implements Serializable {

    public String uname;
    public String uid;
    public boolean connected;
    public String ipAddress;

    public String getUname() {
        return uname;
    }

    public String getUid() {
        return uid;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
