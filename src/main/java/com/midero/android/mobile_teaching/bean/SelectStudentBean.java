/*
 * Holds a roll call: whether it is on, whether the student is picked at random, the selected
 * student and the score given. getType names it "SelectStudent".
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

/**
 * "SelectStudent" (roll call) command and event. score is boxed: null means not scored yet.
 */
@Keep
public class SelectStudentBean extends SseBaseBean {

    private boolean on;
    /**
     * True when the student is to be picked at random.
     */
    private boolean randomSelect;
    private SSEUserInfoBean selected;
    private Integer score;

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isRandomSelect() {
        return randomSelect;
    }

    public void setRandomSelect(boolean randomSelect) {
        this.randomSelect = randomSelect;
    }

    public SSEUserInfoBean getSelected() {
        return selected;
    }

    public void setSelected(SSEUserInfoBean selected) {
        this.selected = selected;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    @Override
    public String getType() {
        // This is the roll-call counterpart of "Race" in RaceBean.
        return "SelectStudent";
    }
}
