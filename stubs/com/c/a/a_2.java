package com.c.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Replacement for the app's HTTP helper library (not served), under the names its callers use,
 * on okhttp3: bD(url) is a GET, bE(url) a POST of a string body (bG), bF(url) a POST of a file
 * body (k); bw(tag) tags a request, ak/aj set its read/write timeouts in seconds, b(callback)
 * sends it. BE() is the shared instance; bv(tag) cancels the tagged calls (a cancelled call
 * reports nothing). Callbacks (com.c.a.a.*) get the parsed result or the error on the main
 * thread; the int passed with them is the HTTP status code (0 when there was no response).
 */
public class a_2 {

    private static a_2 instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized a_2 BE() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public static RequestBuilder bD(String url) {
        return new RequestBuilder(url, "GET");
    }

    public static RequestBuilder bE(String url) {
        return new RequestBuilder(url, "POST");
    }

    public static RequestBuilder bF(String url) {
        return new RequestBuilder(url, "POST");
    }

    /** Cancels every queued or running call tagged with tag. */
    public void bv(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class RequestBuilder {
        private final String url;
        private final String method;
        private Object tag;
        private String content;
        private File file;
        private long readTimeout;
        private long writeTimeout;

        RequestBuilder(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public RequestBuilder bw(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder bG(String content) {
            this.content = content;
            return this;
        }

        public RequestBuilder k(File file) {
            this.file = file;
            return this;
        }

        public RequestBuilder ak(long seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public RequestBuilder aj(long seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        /** Sends the request; callback may be null. */
        public void b(final com.c.a.a.a_2 callback) {
            final a_2 helper = BE();
            RequestBody body = null;
            if (file != null) {
                body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            } else if (!"GET".equals(method)) {
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content == null ? "" : content);
            }
            final Request request;
            try {
                request = new Request.Builder().url(url).tag(tag).method(method, body).build();
            } catch (final IllegalArgumentException e) {
                if (callback != null) {
                    helper.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(null, e, 0);
                        }
                    });
                }
                return;
            }
            OkHttpClient.Builder clientBuilder = helper.client.newBuilder();
            if (readTimeout > 0) {
                clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout > 0) {
                clientBuilder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            if (callback != null) {
                helper.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(request, 0);
                    }
                });
            }
            clientBuilder.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(call, e, 0);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            deliverError(call, new IOException("request failed, response code " + response.code()), response.code());
                        } else if (callback != null) {
                            final Object result = callback.a(response);
                            final int code = response.code();
                            helper.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.l(result, code);
                                }
                            });
                        }
                    } catch (Exception e) {
                        deliverError(call, e, response.code());
                    } finally {
                        response.close();
                    }
                }

                private void deliverError(final Call call, final Exception e, final int code) {
                    if (callback == null || call.isCanceled()) {
                        return;
                    }
                    helper.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, e, code);
                        }
                    });
                }
            });
        }
    }
}
