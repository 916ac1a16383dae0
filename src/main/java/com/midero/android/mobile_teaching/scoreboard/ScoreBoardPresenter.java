/*
 * Holds the current TeamBean for the score board and keeps it in step with both the remote side
 * and the screen. handleIntent registers on EventBus and takes the bean from the intent extras. It
 * then shows the bean's teams or, when there are none, marks the board as shown, posts a show
 * request and shows the empty view. Incoming TeamBean events replace the bean and then refresh or
 * close the view. exit either hides the board or resends the bean, then unregisters, so it must
 * follow handleIntent.
 */
package com.midero.android.mobile_teaching.scoreboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.midero.android.mobile_teaching.bean.EventBusBean;
import com.midero.android.mobile_teaching.bean.TeamBean;
import com.midero.android.mobile_teaching.bean.TeamInfoBean;
import com.midero.android.mobile_teaching.mvpbase.MvpPresenter;
import com.midero.android.mobile_teaching.remote.RemoteManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScoreBoardPresenter extends MvpPresenter<ScoreBoardView> {

    private TeamBean teamBean;

    public void handleIntent(Intent intent) {
        // Events are received only between this call and exit.
        EventBus.getDefault().register(this);
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("team_bean")) {
            teamBean = (TeamBean) bundle.getSerializable("team_bean");
        }
        if (isViewAttached()) {
            // Teams appear only when the bean's flag says the board is shown and it holds at least
            // one team. For example, a bean with two teams but the flag off takes the else branch.
            if (teamBean != null && teamBean.isShowScoreBoad() && teamBean.getTeams() != null && teamBean.getTeams().size() > 0) {
                getMvpView().showTeams(teamBean.getTeams());
            } else {
                // An empty bean is created so that saveTeams and exit have a bean to work on
                // later.
                if (teamBean == null) {
                    teamBean = new TeamBean();
                    ArrayList<TeamInfoBean> teams = new ArrayList<TeamInfoBean>();
                    teamBean.setTeams(teams);
                }
                teamBean.setShowScoreBoad(true);
                RemoteManager.getInstance().postShowScoreBoard();
                getMvpView().showEmptyView();
            }
        }
    }

    public void saveTeams(ArrayList<TeamInfoBean> teams) {
        teamBean.setTeams(teams);
        RemoteManager.getInstance().sendTeam(teamBean);
    }

    /**
     * Delivered on the main thread, so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean bean) {
        if (bean.getObj() != null && bean.getObj() instanceof TeamBean) {
            teamBean = (TeamBean) bean.getObj();
            if (isViewAttached()) {
                // A bean with its flag off closes the screen, which leads to onDestroy and exit.
                if (teamBean != null && !teamBean.isShowScoreBoad()) {
                    ((Activity) getMvpView()).finish();
                } else if (teamBean != null && teamBean.isShowScoreBoad() && teamBean.getTeams() != null && teamBean.getTeams().size() > 0) {
                    getMvpView().showTeams(teamBean.getTeams());
                } else {
                    getMvpView().showEmptyView();
                }
            }
        }
    }

    public void exit() {
        if (teamBean != null) {
            teamBean.setShowScoreBoad(false);
            // With no teams the board is simply hidden; otherwise the bean, now flagged not shown,
            // is sent along with its teams.
            if (teamBean.getTeams() == null || teamBean.getTeams().isEmpty() || teamBean.getTeams().size() == 0) {
                RemoteManager.getInstance().postHideScoreBoard();
            } else {
                RemoteManager.getInstance().sendTeam(teamBean);
            }
        } else {
            RemoteManager.getInstance().postHideScoreBoard();
        }
        EventBus.getDefault().unregister(this);
    }
}
