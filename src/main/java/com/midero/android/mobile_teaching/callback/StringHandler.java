/*
 * Callback that receives a single string to handle.
 */
package com.midero.android.mobile_teaching.callback;

public interface StringHandler {
    public void handle(String str);
}
