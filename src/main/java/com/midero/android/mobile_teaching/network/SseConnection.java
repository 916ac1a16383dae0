/*
 * Opens one long-lived HTTP stream to the URL given to the constructor and hands its body, status
 * and content type to the inherited handleResponse. connect builds a fresh OkHttpClient each time,
 * using sockets from KeepAliveSocketFactory. A finally block tears the client down when handling
 * ends or fails.
 */
package com.midero.android.mobile_teaching.network;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SseConnection extends AbstractStreamTask {

    public SseConnection(String url) {
        super(url, true);
    }

    @Override
    protected void connect() throws IOException {
        // 使用OkHttp建立连接
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .socketFactory(new KeepAliveSocketFactory())
                .proxy(Proxy.NO_PROXY)
                .connectionPool(new ConnectionPool(1, 1000, TimeUnit.MILLISECONDS))
                .build();

        final Call call = client.newCall(new Request.Builder().url(getUrl()).build());
        try {
            Response response = call.execute();
            handleResponse(response.body().charStream()
                    , response.code()
                    , response.header("content-type", "")
                    , new Runnable() {
                        @Override
                        public void run() {
                            call.cancel();
                        }
                    });
        } finally {
            // Runs whether handleResponse returns or throws. It stops the dispatcher threads,
            // closes pooled connections and cancels the call so the socket is released.
            client.dispatcher().executorService().shutdown();
            client.connectionPool().evictAll();
            call.cancel();
        }
    }
}
