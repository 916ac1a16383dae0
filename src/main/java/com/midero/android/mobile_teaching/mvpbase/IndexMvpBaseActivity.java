/*
 * Base activity that, in onCreate, gets a presenter from the subclass's createPresenter, stores
 * it, and attaches this activity to it as the view. onDestroy detaches that view again. getView
 * casts this activity to V, so a subclass must itself implement V. The presenter field stays set
 * after detaching.
 */
package com.midero.android.mobile_teaching.mvpbase;

import android.os.Bundle;

import com.midero.android.mobile_teaching.BaseActivity;

public abstract class IndexMvpBaseActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseActivity implements MvpView {
    //持有的Presenter层的引用
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before attachView, because getPresenter reads the field that this call
        // sets. A null from createPresenter makes the next line throw.
        setPresenter(createPresenter());
        getPresenter().attachView(getView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().detachView();
    }

    /**
     *
     * @return the presenter
     */
    public P getPresenter() {
        return presenter;
    }

    /**
     * sets the presenter
     *
     * @param presenter presenter
     */
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取实现MvpView对象
     *
     * @return MvpView
     */
    public V getView() {
        return (V) this;
    }

    /**
     * Presenter复写该方法来创建P
     * @return Presenter
     */
    public abstract P createPresenter();
}
