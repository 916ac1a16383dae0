package com.c.a.callback;

import okhttp3.Response;

/**
 * Replacement for the HTTP helper's string callback: the result handed to onResponse is the body text.
 */
public abstract class StringCallback extends HttpCallback {

    @Override
    public Object parseResponse(Response response) throws Exception {
        return response.body().string();
    }
}
