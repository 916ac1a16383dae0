/*
 * Holds the state of a countdown as a message bean deriving from SseBaseBean: on, hidden and mute
 * flags, a life span, a start time, pause flags and the elapsed and paused times. Plain setters
 * fill each field except mCurrentPausedTime, which only recordCurrentPausedTime sets, from the
 * local clock.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

@Keep
public class CountDownBean extends SseBaseBean {

    private String actionName;
    private String client;
    private boolean mute;
    private boolean on;
    private boolean hidden;
    /**
     * Defaults to -1 rather than 0, so a bean whose setLifeSpan was never called reports -1.
     */
    private long lifeSpan = -1;
    private long startTime;
    private boolean paused;
    private long pausedTime;
    private long elapsedTime;

    /**
     * Has no setter, so it is 0 until recordCurrentPausedTime runs and afterwards holds that
     * call's wall-clock time in epoch milliseconds.
     */
    private long mCurrentPausedTime;

    /**
     * Returns null whatever the inherited type field holds, so calling setType has no effect on
     * what this reports.
     */
    @Override
    public String getType() {
        return null;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public long getLifeSpan() {
        return lifeSpan;
    }

    public void setLifeSpan(long lifeSpan) {
        this.lifeSpan = lifeSpan;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getPausedTime() {
        return pausedTime;
    }

    public void setPausedTime(long pausedTime) {
        this.pausedTime = pausedTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public long getmCurrentPausedTime() {
        return mCurrentPausedTime;
    }

    /**
     * Each call overwrites the earlier timestamp, and nothing shown resets it to 0.
     */
    public void recordCurrentPausedTime() {
        mCurrentPausedTime = System.currentTimeMillis();
    }
}
