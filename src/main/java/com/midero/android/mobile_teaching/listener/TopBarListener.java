package com.midero.android.mobile_teaching.listener;

/**
 * The taps of the top bar (aty_top_bar): back, and the action button on the right.
 */
public interface TopBarListener {

    void onBackClick();

    void onMoreClick();
}
