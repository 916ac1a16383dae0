/*
 * Turns JSON strings into bean objects. Most methods let Gson map fields by name.
 * parseSelectStudent and parseRace read fields by hand with org.json, so each nested user object
 * fills an SSEUserInfoBean with only uname and uid. Every method except parseTeacherSSE returns
 * null for a null or empty string and for any exception while parsing, so callers check for null.
 */
package com.midero.android.mobile_teaching.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.midero.android.mobile_teaching.bean.CountDownBean;
import com.midero.android.mobile_teaching.bean.LockScreenBean;
import com.midero.android.mobile_teaching.bean.RaceBean;
import com.midero.android.mobile_teaching.bean.RecordBean;
import com.midero.android.mobile_teaching.bean.SSEUserInfoBean;
import com.midero.android.mobile_teaching.bean.ScanBean;
import com.midero.android.mobile_teaching.bean.SelectStudentBean;
import com.midero.android.mobile_teaching.bean.TeacherSSEBean;
import com.midero.android.mobile_teaching.bean.TeamBean;
import com.midero.android.mobile_teaching.bean.UrlBean;

import org.json.JSONObject;

public class BeanParser {

    /**
     * Has no empty-string check or try block, so a Gson error reaches the caller.
     */
    public static TeacherSSEBean parseTeacherSSE(String json) {
        TeacherSSEBean teacherSSEBean = null;
        teacherSSEBean = new Gson().fromJson(json, TeacherSSEBean.class);
        return teacherSSEBean;
    }

    public static ScanBean parseScan(String json) {
        ScanBean scanBean = null;
        try {
            // TextUtils.isEmpty is true for both null and "", so neither reaches Gson. Any
            // exception is caught and leaves scanBean null.
            scanBean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ScanBean.class);
        } catch (Exception e) {
        }
        return scanBean;
    }

    public static LockScreenBean parseLockScreen(String json) {
        LockScreenBean lockScreenBean = null;
        try {
            lockScreenBean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LockScreenBean.class);
        } catch (Exception e) {
        }
        return lockScreenBean;
    }


    public static CountDownBean parseCountDown(String json) {
        CountDownBean countDownBean = null;
        try {
            countDownBean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CountDownBean.class);
        } catch (Exception e) {
        }
        return countDownBean;
    }

    public static TeamBean parseTeam(String json) {
        TeamBean teamBean = null;
        try {
            teamBean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, TeamBean.class);
        } catch (Exception e) {
        }
        return teamBean;
    }

    /**
     * Reads the fields one by one, so missing keys take org.json defaults: 0 for score and false
     * for on and randomSelect.
     */
    public static SelectStudentBean parseSelectStudent(String json) {
        SelectStudentBean selectStudentBean = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                SelectStudentBean parsedBean = new SelectStudentBean();
                JSONObject jsonObject = new JSONObject(json);
                parsedBean.setScore(jsonObject.optInt("score"));
                parsedBean.setOn(jsonObject.optBoolean(("on")));
                parsedBean.setRandomSelect(jsonObject.optBoolean("randomSelect"));
                // Null when "selected" is missing or is not an object. Then setSelected is never
                // called and the bean keeps its default.
                JSONObject selectedObj = jsonObject.optJSONObject("selected");
                SSEUserInfoBean selectedUser = new SSEUserInfoBean();
                if (selectedObj != null) {
                    // optString gives "" for a missing key, so a partial user object still yields
                    // non-null strings.
                    selectedUser.uname = selectedObj.optString("uname");
                    selectedUser.uid = selectedObj.optString("uid");
                    parsedBean.setSelected(selectedUser);
                }
                // only hand out the bean once the whole json was read
                selectStudentBean = parsedBean;
            }
        } catch (Exception e) {
        }
        return selectStudentBean;
    }

    /**
     * Same pattern as parseSelectStudent, reading the user from "winner". A missing startTime
     * reads as 0 and a missing id as "".
     */
    public static RaceBean parseRace(String json) {
        RaceBean raceBean = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                RaceBean parsedBean = new RaceBean();
                JSONObject jsonObject = new JSONObject(json);
                parsedBean.setId(jsonObject.optString("id"));
                parsedBean.setStartTime(jsonObject.optLong("startTime"));
                parsedBean.setScore(jsonObject.optInt("score"));
                parsedBean.setOn(jsonObject.optBoolean(("on")));
                JSONObject selectedObj = jsonObject.optJSONObject("winner");
                SSEUserInfoBean selectedUser = new SSEUserInfoBean();
                if (selectedObj != null) {
                    selectedUser.uname = selectedObj.optString("uname");
                    selectedUser.uid = selectedObj.optString("uid");
                    parsedBean.setWinner(selectedUser);
                }
                // only hand out the bean once the whole json was read
                raceBean = parsedBean;
            }
        } catch (Exception e) {
        }
        return raceBean;
    }

    /**
     * Plain Gson mapping. Empty input or a parse error gives null.
     */
    public static RecordBean parseRecord(String json) {
        RecordBean recordBean = null;
        try {
            recordBean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, RecordBean.class);
        } catch (Exception e) {
        }
        return recordBean;
    }

    /**
     * Takes a response body and not a field. The null rules are the same as for the other Gson
     * parsers.
     */
    public static UrlBean parseConfig(String response) {
        UrlBean urlBean = null;
        try {
            urlBean = TextUtils.isEmpty(response) ? null : new Gson().fromJson(response, UrlBean.class);
        } catch (Exception e) {
        }
        return urlBean;
    }


}
