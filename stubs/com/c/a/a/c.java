package com.c.a.a;

import okhttp3.Response;

/**
 * Replacement for the HTTP helper's string callback: the result handed to l is the body text.
 */
public abstract class c extends a_2 {

    @Override
    public Object a(Response response) throws Exception {
        return response.body().string();
    }
}
