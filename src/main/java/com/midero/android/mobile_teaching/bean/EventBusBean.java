/*
 * Wraps an event type string and an untyped payload so that a single class can carry different
 * notifications; the constants are the type values defined for it.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

@Keep
public class EventBusBean {
    private String type;
    /**
     * Untyped payload that stays null until setObj is called, so a receiver must check it and cast
     * it according to type.
     */
    private Object obj;
    /**
     * All constants share the SSE_ prefix; compare them with equals, since getType returns
     * whatever string the constructor or setType stored.
     */
    public final static String TYPE_OPEN_FLIP = "SSE_OPEN_FLIP";
    public final static String TYPE_CLOSE_FLIP = "SSE_CLOSE_FLIP";
    public final static String TYPE_SCREEN_SYNC = "SSE_SCREEN_SYNC";
    public final static String TYPE_INIT_SUCCESS = "SSE_INIT_SUCCESS";
    public final static String TYPE_INIT_FAIL = "SSE_INIT_FAIL";
    public final static String TYPE_RECORD_SCREEN = "SSE_RECORD_SCREEN";
    public final static String TYPE_COUNTDOWN = "SSE_COUNTDOWN";
    public final static String TYPE_TEAM_BEAN = "SSE_TEAM_BEAN";
    public final static String TYPE_RACE = "SSE_RACE";
    public final static String TYPE_SELECT_STUDENT = "SSE_SELECT_STUDENT";
    public static final String TYPE_TEACHER_CLOSE = "SSE_TEACHER_CLOSE";
    public static final String TYPE_LOCK_SCREEN = "SSE_LOCK_SCREEN";

    public EventBusBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
