/*
 * Contract the presenter drives: a progress ring with remaining text, a picker reset to a lifespan
 * in ms, the mute icon, and running or stopped buttons.
 */
package com.midero.android.mobile_teaching.countdown;

import com.midero.android.mobile_teaching.mvpbase.MvpView;

public interface CountDownView  extends MvpView {
    void showProgress(float progress, String leftTimeInMil);

    void showCountView(Long lifeSpanInMil);

    void setMuteIcon(boolean mute);

    void showRunningState();

    void showStoppedState();
}
