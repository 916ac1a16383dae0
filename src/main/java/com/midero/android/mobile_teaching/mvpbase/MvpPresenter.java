/*
 * Holds a single view reference from attachView until detachView. Callers use isViewAttached to
 * check for null before they use getMvpView.
 */
package com.midero.android.mobile_teaching.mvpbase;

public class MvpPresenter<V extends MvpView> {

    private V mvpView;

    protected void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    protected void detachView() {
        if (this.mvpView != null) {
            this.mvpView = null;
        }
    }
}
