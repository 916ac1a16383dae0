/*
 * Process-wide singleton holding at most one RemoteControl and forwarding calls to it. Until init
 * has created that connection, the forwarding methods do nothing and the getters return fallbacks:
 * -1 for page numbers, false for isReady, an empty string for the key and most URLs, null for the
 * control and time URLs and 0 for the time difference. HTTP URLs are built from the connection's
 * IP address and port, read at each call.
 */
package com.midero.android.mobile_teaching.remote;

import com.midero.android.mobile_teaching.bean.CountDownBean;
import com.midero.android.mobile_teaching.bean.ProductionBean;
import com.midero.android.mobile_teaching.bean.StrokeControlBean;
import com.midero.android.mobile_teaching.bean.TeamBean;

import java.io.IOException;
import java.util.HashMap;

/**
 * 远程控制的管理类
 */

public class RemoteManager {


    private static RemoteManager instance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static RemoteManager getInstance() {

        if (null == instance) {
            synchronized (RemoteManager.class) {
                if (null == instance) {
                    instance = new RemoteManager();

                }

            }
        }
        return instance;

    }

    /**
     * Null until init; every method below checks it before use.
     */
    private RemoteControl connection;

    private RemoteManager() {

    }

    /**
     * Builds a new RemoteControl on each call, replacing any earlier one held here.
     */
    public void init(String ipAddress, String remoteKey, String sendPort, String listenPort) {
        connection = new RemoteControl(ipAddress, remoteKey, sendPort, listenPort);
    }

    public void openTeacherSse() {
        if (connection != null) {
            connection.openTeacherSse();
        }
    }


    public int getTotalPage() {
        return this.connection != null ? this.connection.getTotalPage() : -1;
    }


    public int getCurrentPage() {
        return this.connection != null ? this.connection.getCurrentPage() : -1;

    }


    /**
     * Ready means a connection exists and reports that it is presenting.
     */
    public boolean isReady() {
        return connection != null && connection.isPresenting();
    }

    public void disconnectSse() {
        if (this.connection != null) {
            this.connection.disconnectSse();
        }
    }

    public void postReConnect() {
        if (this.connection != null) {
            this.connection.postReConnect();
        }
    }

    public void postNavigatePage(HashMap<String, Object> params) {
        if (this.connection != null) {
            this.connection.postNavigatePage(params);
        }
    }

    public void postProductionDisplayList() {
        if (connection != null) {
            connection.postProductionDisplayList();
        }
    }

    /**
     * Updates the existing connection in place; before init it has no effect and creates nothing.
     */
    public void setConnectionInfo(String ipAddress, String remoteKey, String sendPort, String listenPort) {
        if (connection != null) {
            connection.setIpAddress(ipAddress);
            connection.setRemoteKey(remoteKey);
            connection.setSendPort(sendPort);
            connection.setListenPort(listenPort);
        }
    }

    public String getRemoteBaseUrl() {
        if (connection == null) {
            return "";
        }
        return "http://" + connection.getIpAddress() + ":" + connection.getPort() + "/userContent/device-remote/";
    }

    /**
     * Only the path part of getRemoteBaseUrl, yet still empty before init.
     */
    public String getRemoteRelativePath() {

        if (connection == null) {
            return "";
        }
        return "/userContent/device-remote/";
    }

    public String getImageCastUrl() {
        if (connection == null) {
            return "";
        }
        return "http://" + connection.getIpAddress() + ":" + connection.getPort() + "/imageCast";
    }


    /**
     * Uses the fixed port 7017, not the connection's port, giving "ip:7017".
     */
    public String getSocketAddress() {
        if (connection == null) {
            return "";
        }
        return connection.getIpAddress().concat(":".concat("" + 7017));
    }


    /**
     * Fixed port 1935 and stream path "live/midero", independent of the connection's port.
     */
    public String getRtmpUrl() {
        if (connection == null) {
            return "";
        }
        return "rtmp://" + connection.getIpAddress() + ":1935/live/" + "midero";
    }

    public void postVideoCastOn() {

        if (connection != null) {
            connection.postVideoCastOn();
        }
    }

    public void postVideoCastOff() {

        if (connection != null) {
            connection.postVideoCastOff();
        }
    }

    /**
     * With no connection the message is dropped silently; otherwise an IOException from the send
     * reaches the caller.
     */
    public void sendUdpToSendPort(String message) throws IOException {
        if (connection != null) {
            connection.sendUdpToSendPort(message);
        }

    }

    public void sendProduction(ProductionBean production) {

        if (connection != null) {
            connection.postProductionDisplay(production);
        }
    }

    public void sendStrokeControl(StrokeControlBean strokeControlBean) {
        if (connection != null) {
            connection.postStrokeControl(strokeControlBean);
        }
    }

    /**
     * Goes to the listen port, unlike sendUdpToSendPort; IOException reaches the caller.
     */
    public void sendUdpToListenPort(String text) throws IOException {
        if (connection != null) {
            connection.sendUdpToListenPort(text);
        }
    }


    /**
     * Empty before init; RemoteCommandSender puts this value into every command body.
     */
    public String getRemoteKey() {
        if (connection != null) {
            return connection.getRemoteKey();
        }
        return "";
    }


    public void postLockScreen(boolean isLock) {
        if (connection != null) {
            connection.postLockScreen(isLock);
        }
    }


    public void postRemoteDesktop(boolean open) {
        if (connection != null) {
            connection.postRemoteDesktop(open);
        }
    }


    /**
     * 发送组的分数
     *
     * @param teamBean
     */
    public void sendTeam(TeamBean teamBean) {
        if (connection != null) {
            connection.postTeamScore(teamBean);
        }
    }

    /**
     * 发送计时器的状态
     *
     * @param countDownBean
     */
    public void sendCountDown(CountDownBean countDownBean) {
        if (connection != null) {
            connection.postCountDown(countDownBean);
        }
    }

    /**
     * Like getTimeUrl, returns null rather than an empty string before init, so callers must check
     * before using it.
     */
    public String getControlUrl() {
        if (connection == null) {
            return null;
        }
        return "http://" + connection.getIpAddress() + ":" + connection.getPort() + "/classroomControl";
    }

    public String getTimeUrl() {
        if (connection == null) {
            return null;
        }
        return "http://" + connection.getIpAddress() + ":" + connection.getPort() + "/time";
    }

    /**
     * 获取时间差
     * @return
     */
    public long getTimeDiff() {
        // Before init the difference is 0, so adding it to local time leaves local time unchanged.
        if (connection == null) {
            return 0;
        }
        return connection.getTimeDiff();
    }

    public void postShowScoreBoard() {
        if (connection != null) {
            connection.postShowScoreBoard();
        }
    }


    public void disconnectUdp() {
        if (connection != null) {
            connection.disconnectUdp();
        }
    }

    public void postHideScoreBoard() {
        if (connection != null) {
            connection.postHideScoreBoard();
        }
    }
}
