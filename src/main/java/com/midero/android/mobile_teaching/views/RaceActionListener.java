package com.midero.android.mobile_teaching.views;

/**
 * Button callbacks of the roll call, answer race and save dialogs: start (or save), pause (close)
 * and finish (score, or delete).
 */
public interface RaceActionListener {

    void onStart();

    void onPause();

    void onFinish();
}
