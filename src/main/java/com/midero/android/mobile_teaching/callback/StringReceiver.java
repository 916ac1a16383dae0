package com.midero.android.mobile_teaching.callback;

/**
 * Callback that receives a single string message.
 */
public interface StringReceiver {
    public void receive(String msg);
}
