package com.c.a.a;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the HTTP helper's base callback (see com.c.a.a_2): a(Request, id) before the
 * call, a(Response) turns the response into the result on the network thread, then l(result, id)
 * or a(Call, Exception, id) on the main thread.
 */
public abstract class a_2 {

    public void a(Request request, int id) {
    }

    public abstract Object a(Response response) throws Exception;

    public abstract void a(Call call, Exception e, int id);

    public abstract void l(Object response, int id);
}
