/*
 * Holds one process-wide DataItem list behind an eagerly created singleton, so any code can store
 * a list and later read the same reference back.
 */
package com.midero.android.mobile_teaching.demo;

import com.midero.android.mobile_teaching.bean.DataItem;

import java.util.List;

public class DataHolder {
    private static final DataHolder instance = new DataHolder();
    /**
     * Null until setData is first called; the reference passed in is stored as is.
     */
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    public static DataHolder getInstance() {
        return instance;
    }
}
