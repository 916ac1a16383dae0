/*
 * Base for the message beans: it stores a type through setType, while each subclass decides what
 * getType returns.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
abstract class SseBaseBean implements Serializable {

    /**
     * Only subclasses can read it, and only UrlBean's getType returns it.
     */
    protected String type = null;

    public void setType(String type) {
        this.type = type;
    }

    public abstract String getType();
}
