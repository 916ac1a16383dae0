/*
 * Public-field holder with type, id, file name, current page and page count, a changed marker and
 * a title, and no accessors.
 */
package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class TeacherSSEBean implements Serializable {
    public String type = null;
    public String id = null;
    public String fileName;
    public int currentPage;
    public int pageCount;
    public String changed;
    public String title;
}
