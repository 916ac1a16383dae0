package com.c.a;

import android.os.Handler;
import android.os.Looper;

import com.c.a.callback.HttpCallback;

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
 * on okhttp3: get(url) is a GET, post(url) a POST of a string body (content), postFile(url) a
 * POST of a file body (file); tag(tag) tags a request, readTimeout/writeTimeout set its timeouts
 * in seconds, execute(callback) sends it. getInstance() is the shared instance; cancelTag(tag)
 * cancels the tagged calls (a cancelled call reports nothing). Callbacks (com.c.a.callback.*) get
 * the parsed result or the error on the main thread; the int passed with them is the HTTP status
 * code (0 when there was no response).
 */
public class HttpHelper {

    private static HttpHelper instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public static RequestBuilder get(String url) {
        return new RequestBuilder(url, "GET");
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder(url, "POST");
    }

    public static RequestBuilder postFile(String url) {
        return new RequestBuilder(url, "POST");
    }

    /** Cancels every queued or running call tagged with tag. */
    public void cancelTag(Object tag) {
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

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestBuilder file(File file) {
            this.file = file;
            return this;
        }

        public RequestBuilder readTimeout(long seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public RequestBuilder writeTimeout(long seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        /** Sends the request; callback may be null. */
        public void execute(final HttpCallback callback) {
            final HttpHelper helper = getInstance();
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
                            callback.onError(null, e, 0);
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
                        callback.onBefore(request, 0);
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
                            final Object result = callback.parseResponse(response);
                            final int code = response.code();
                            helper.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, code);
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
                            callback.onError(call, e, code);
                        }
                    });
                }
            });
        }
    }
}
