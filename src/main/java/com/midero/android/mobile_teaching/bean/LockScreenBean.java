package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

/**
 * "LockScreen" event: whether the students' screens are locked, and which client set it.
 */
@Keep
public class LockScreenBean extends SseBaseBean {

    private boolean on;
    private String client;

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    @Override
    public String getType() {
        return "LockScreen";
    }
}
