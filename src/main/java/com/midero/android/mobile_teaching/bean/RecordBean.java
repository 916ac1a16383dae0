/*
 * Message bean whose type is fixed to RecordScreen, with command, target, action and remote key
 * strings, stop and pause flags and an array of audio sources. The constants give the accepted cmd
 * and actionName strings.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

@Keep
public class RecordBean extends SseBaseBean {

    /**
     * Grouped as pairs, autoSave with SAVE and delete with DELETE, while STOP, DOING and PAUSE
     * stand alone as action values.
     */
    public static final String CMD_SAVE = "autoSave";
    public static final String ACTION_SAVE = "SAVE";

    public static final String CMD_DELETE = "delete";
    public static final String ACTION_DELETE = "DELETE";

    public static final String ACTION_STOP = "STOP";
    public static final String ACTION_DOING = "DOING";
    public static final String ACTION_PAUSE = "PAUSE";

    private String cmd;
    private String targetName;
    private String actionName;
    /**
     * Boxed, so these stay null until a setter runs; isStop and isPause return that null, and
     * unboxing it into a boolean without a check throws NullPointerException.
     */
    private Boolean stop;
    private Boolean pause;
    private String remoteKey;
    /**
     * The setter stores the caller's array and the getter returns that same array, so changes made
     * on either side are shared.
     */
    private String[] audioSrc;

    public String[] getAudioSrc() {
        return audioSrc;
    }

    public void setAudioSrc(String[] audioSrc) {
        this.audioSrc = audioSrc;
    }

    public Boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public Boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getRemoteKey() {
        return remoteKey;
    }

    public void setRemoteKey(String remoteKey) {
        this.remoteKey = remoteKey;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Fixed to RecordScreen, ignoring the inherited type field.
     */
    @Override
    public String getType() {
        return "RecordScreen";
    }

}
