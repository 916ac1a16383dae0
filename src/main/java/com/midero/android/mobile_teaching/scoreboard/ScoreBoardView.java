/*
 * The contract the presenter uses to switch the screen between the team list and the empty
 * placeholder.
 */
package com.midero.android.mobile_teaching.scoreboard;

import com.midero.android.mobile_teaching.bean.TeamInfoBean;
import com.midero.android.mobile_teaching.mvpbase.MvpView;

import java.util.ArrayList;

public interface ScoreBoardView extends MvpView {
    void showEmptyView();
    void showTeams(ArrayList<TeamInfoBean> teams);
}
