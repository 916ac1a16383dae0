/*
 * Turns bean objects into JSON command bodies and sends them with com.c.a.HttpHelper, leaving
 * response handling to the caller's callback. Each POST body carries "client": "android" and the
 * remote key from the RemoteManager singleton, which is empty before that manager is initialised,
 * and each POST is tagged with this sender. If building the JSON throws JSONException, it is
 * printed and no request is made.
 */
package com.midero.android.mobile_teaching.remote;

import com.midero.android.mobile_teaching.bean.RaceBean;
import com.midero.android.mobile_teaching.bean.RecordBean;
import com.midero.android.mobile_teaching.bean.SSEUserInfoBean;
import com.midero.android.mobile_teaching.bean.SelectStudentBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送命令的工具类
 */

public class RemoteCommandSender {


    public RemoteCommandSender() {
    }


    /**
     * @param url
     * @param selectStudentBean
     * @param httpCallback
     * @explain 选择学生
     */
    public void sendSelectStudent(String url, final SelectStudentBean selectStudentBean, com.c.a.callback.StringCallback httpCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", selectStudentBean.getType());
            jsonObject.put("randomSelect", selectStudentBean.isRandomSelect());
            jsonObject.put("on", selectStudentBean.isOn());
            jsonObject.put("client", "android");
            SSEUserInfoBean selected = selectStudentBean.getSelected();
            if (null != selected) {
                JSONObject selectedJson = new JSONObject();
                selectedJson.put("uname", selected.getUname());
                selectedJson.put("uid", selected.getUid());
                selectedJson.put("connected", selected.isConnected());
                selectedJson.put("ipAddress", selected.getIpAddress());
                jsonObject.put("selected", selectedJson);
            }
            jsonObject.put("score", selectStudentBean.getScore());
            // The key is read at send time, so a connection re-initialised later is picked up by
            // the next request.
            String remoteKey = RemoteManager.getInstance().getRemoteKey();
            jsonObject.put("remoteKey", remoteKey);
            com.c.a.HttpHelper.post(url).tag(this).content(jsonObject.toString()).execute(httpCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param url
     * @param raceBean
     * @param httpCallback
     * @explain 抢答器命令
     */
    public void sendRace(String url, final RaceBean raceBean, com.c.a.callback.StringCallback httpCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", raceBean.getType());
            jsonObject.put("id", raceBean.getId());
            jsonObject.put("on", raceBean.isOn());
            jsonObject.put("startTime", raceBean.getStartTime());
            jsonObject.put("client", "android");
            SSEUserInfoBean winner = raceBean.getWinner();
            if (null != winner) {
                JSONObject winnerJson = new JSONObject();
                winnerJson.put("uname", winner.getUname());
                winnerJson.put("uid", winner.getUid());
                winnerJson.put("connected", winner.isConnected());
                winnerJson.put("ipAddress", winner.getIpAddress());
                jsonObject.put("winner", winnerJson);
            }
            jsonObject.put("score", raceBean.getScore());
            String remoteKey = RemoteManager.getInstance().getRemoteKey();
            jsonObject.put("remoteKey", remoteKey);
            com.c.a.HttpHelper.post(url).tag(this).content(jsonObject.toString()).execute(httpCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param url
     * @param httpCallback
     * @explain 发送GET请求
     */
    public void requestStatus(String url, com.c.a.callback.StringCallback httpCallback) {
        com.c.a.HttpHelper.get(url).execute(httpCallback);
    }


    /**
     * @param url
     *  @param recordBean
     *  @param httpCallback
     *  @explain 录播控制
     */

    public void sendRecord(String url, RecordBean recordBean, com.c.a.callback.HttpCallback httpCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", recordBean.getType());
            jsonObject.put("pause", recordBean.isPause());
            jsonObject.put("stop", recordBean.isStop());
            jsonObject.put("cmd", recordBean.getCmd());
            jsonObject.put("targetName", recordBean.getTargetName());
            jsonObject.put("client", "android");
            jsonObject.put("actionName", recordBean.getActionName());
            String remoteKey = RemoteManager.getInstance().getRemoteKey();
            jsonObject.put("remoteKey", remoteKey);
            com.c.a.HttpHelper.post(url).tag(this).content(jsonObject.toString()).execute(httpCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
