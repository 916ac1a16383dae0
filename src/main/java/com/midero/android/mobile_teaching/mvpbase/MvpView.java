package com.midero.android.mobile_teaching.mvpbase;

/**
 * 所有视图类的顶端接口，单独的页面接口都继承这个接口
 */
public interface MvpView {
}
