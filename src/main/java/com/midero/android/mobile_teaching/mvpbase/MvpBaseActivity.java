/*
 * Base activity that creates a presenter through createPresenter during onCreate and attaches this
 * activity to it as its view. It detaches the view in onDestroy. The activity itself is passed as
 * V, so subclasses must implement their V interface.
 */
package com.midero.android.mobile_teaching.mvpbase;

import android.os.Bundle;

import com.midero.android.mobile_teaching.BaseActivity;

public abstract class MvpBaseActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseActivity implements MvpView {
    //持有的Presenter层的引用
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(createPresenter());
        getPresenter().attachView(getView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, so the presenter drops its view reference only once the
        // activity's own teardown has finished.
        getPresenter().detachView();
    }

    /**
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
     * 获取实现MvpView的对象
     */
    public V getView() {
        return (V) this;
    }

    /**
     * Presenter复写该方法来创建P
     */
    public abstract P createPresenter();
}
