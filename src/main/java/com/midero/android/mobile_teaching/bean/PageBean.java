package com.midero.android.mobile_teaching.bean;

import android.support.annotation.Keep;

/**
 * Page position of the PC's presentation, posted after each "Presenter" event.
 */
@Keep
public class PageBean {

    private int currentPage;
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
