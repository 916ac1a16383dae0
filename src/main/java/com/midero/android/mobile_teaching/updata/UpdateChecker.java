/*
 * Requests update.json with OkHttp, off the main thread. A successful body is parsed into
 * UpdateInfo with Gson. Both outcomes, onUpdateFound and onUpdateError, are posted through a
 * main-looper Handler, so the listener runs on the main thread. Each checkUpdate makes a fresh
 * request, and nothing is cached.
 */
package com.midero.android.mobile_teaching.updata;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.midero.android.mobile_teaching.AppConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the update info (AppConfig.updateUrl + "update.json") and reports it to the listener on
 * the main thread.
 */
public class UpdateChecker {
    public static final String INFO_FILE = "update.json";
    private final UpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateChecker(UpdateListener listener) {
        this.listener = listener;
    }

    public void checkUpdate() {
        // The file name is appended to updateUrl directly, with no separator added, so updateUrl
        // must already end where the file name belongs.
        Request request = new Request.Builder().url(AppConfig.updateUrl + INFO_FILE).build();
        // Each check builds a new client. enqueue runs these callbacks on OkHttp's worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null", so the listener never
                // gets null.
                error(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A status outside 2xx is reported as "HTTP " plus the code, for example "HTTP
                    // 404".
                    if (!response.isSuccessful()) {
                        error("HTTP " + response.code());
                        return;
                    }
                    // A body that is not valid JSON throws here and is reported through error.
                    final UpdateInfo info = new Gson().fromJson(response.body().string(), UpdateInfo.class);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdateFound(info);
                        }
                    });
                } catch (Exception e) {
                    error(String.valueOf(e.getMessage()));
                } finally {
                    // Closes the response on every path, including the early return for a failed
                    // status.
                    response.close();
                }
            }
        });
    }

    private void error(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateError(msg);
            }
        });
    }
}
