package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * One team of the scoreboard ("teams" of a "Teams" event), sent back whole with Gson.
 */
@Keep
public class TeamInfoBean implements Serializable {

    private String name;
    private int score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
