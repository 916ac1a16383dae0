/*
 * Message bean with the pk, actionType, on and angle values, whose type is fixed to
 * ProductionDisplay.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

@Keep
public class ProductionBean extends SseBaseBean {

    private String pk;
    private String actionType;
    private boolean on;
    private float angle;

    /**
     * Ignores the inherited type field and the setType calls that change it.
     */
    @Override
    public String getType() {
        return "ProductionDisplay";
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
