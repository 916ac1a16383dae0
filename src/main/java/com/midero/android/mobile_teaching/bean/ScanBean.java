/*
 * Serializable holder for RdmNO, two port values kept as strings, a list of IP strings and a
 * remark.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ScanBean implements Serializable {

    /**
     * Pinned, so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields keep capitalized names, and the setters assign them without this., which works only
     * because each parameter name differs in case.
     */
    private String RdmNO;
    private String StrokeSyncPort;
    private String AnalogMousePort;
    private List<String> IPList;

    private String Remark;

    public String getRdmNO() {
        return RdmNO;
    }

    public void setRdmNO(String rdmNO) {
        RdmNO = rdmNO;
    }

    public List<String> getIPList() {
        return IPList;
    }

    public void setIPList(List<String> IPList) {
        this.IPList = IPList;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Leaves out both port fields; a null list or string prints as null.
     */
    @Override
    public String toString() {
        return "ScanBean{" + "RdmNO='" + RdmNO + '\'' + ", IPList=" + IPList + ", Remark='" + Remark + '\'' + '}';
    }

    public String getStrokeSyncPort() {
        return StrokeSyncPort;
    }

    public void setStrokeSyncPort(String strokeSyncPort) {
        StrokeSyncPort = strokeSyncPort;
    }

    public String getAnalogMousePort() {
        return AnalogMousePort;
    }

    public void setAnalogMousePort(String analogMousePort) {
        AnalogMousePort = analogMousePort;
    }

}
