/*
 * Called after a scoreboard button changes a team's score; carries no details.
 */
package com.midero.android.mobile_teaching.adapter;

public interface ScoreChangeListener {
    void onScoreChanged();
}
