/*
 * Holds the reConn flag, which the constructor sets and setReConn can change later.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

@Keep
public class ReConnBean {
    private boolean reConn;

    public ReConnBean(boolean reConn) {
        this.reConn = reConn;
    }

    public boolean isReConn() {
        return reConn;
    }

    public void setReConn(boolean reConn) {
        this.reConn = reConn;
    }
}
