/*
 * Holds an answer race, both as the command sent and as the event received. It carries the race
 * id, the on/off state, the start time, the winning student and the score given. getType names it
 * "Race".
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

/**
 * "Race" (answer race) command and event. score is boxed: null means not scored yet.
 */
@Keep
public class RaceBean extends SseBaseBean {

    private String id;
    private boolean on;
    private long startTime;
    private SSEUserInfoBean winner;
    private Integer score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public SSEUserInfoBean getWinner() {
        return winner;
    }

    public void setWinner(SSEUserInfoBean winner) {
        this.winner = winner;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    @Override
    public String getType() {
        // This constant is the type name the base class reports for race messages.
        return "Race";
    }
}
