package com.c.a.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the HTTP helper's base callback (see com.c.a.HttpHelper): onBefore(Request, id)
 * before the call, parseResponse(Response) turns the response into the result on the network
 * thread, then onResponse(result, id) or onError(Call, Exception, id) on the main thread.
 */
public abstract class HttpCallback {

    public void onBefore(Request request, int id) {
    }

    public abstract Object parseResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);
}
