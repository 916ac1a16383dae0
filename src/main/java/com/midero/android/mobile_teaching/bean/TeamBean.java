/*
 * Message bean with a list of TeamInfoBean entries, a score board flag and a client string, whose
 * type is fixed to Teams.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class TeamBean extends SseBaseBean {

    private boolean showScoreBoad;
    private String client;

    /**
     * The setter stores the caller's list and the getter returns it directly, so both sides see
     * the same list.
     */
    private ArrayList<TeamInfoBean> teams;

    public ArrayList<TeamInfoBean> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<TeamInfoBean> teams) {
        this.teams = teams;
    }

    public boolean isShowScoreBoad() {
        return showScoreBoad;
    }

    public void setShowScoreBoad(boolean showScoreBoad) {
        this.showScoreBoad = showScoreBoad;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    /**
     * Fixed to Teams, ignoring the inherited type field.
     */
    @Override
    public String getType() {
        return "Teams";
    }
}
