/*
 * Reads only http and https addresses through okhttp, whose Request.Builder throws
 * IllegalArgumentException for other schemes, and ignores the context; ExoPlayer's factory also
 * reads files, assets and content uris, using the context for these.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the old player's DefaultDataSourceFactory (not served): createDataSource makes a DataSource
 * that reads an http(s) address with okhttp3, sending the user agent and reporting its transfer
 * to the listener.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String userAgent;
    private final TransferListener listener;

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private Response response;
            private InputStream stream;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                response = CLIENT.newCall(new Request.Builder().url(dataSpec.uri.toString())
                        .header("User-Agent", userAgent).build()).execute();
                if (!response.isSuccessful()) {
                    int code = response.code();
                    close();
                    throw new IOException("HTTP " + code);
                }
                stream = response.body().byteStream();
                listener.onTransferStart();
                return response.body().contentLength();
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                int read = stream.read(buffer, offset, readLength);
                if (read > 0) {
                    listener.onBytesTransferred(read);
                }
                return read;
            }

            @Override
            public void close() {
                if (response != null) {
                    response.close();
                    response = null;
                    if (stream != null) {
                        stream = null;
                        listener.onTransferEnd();
                    }
                }
            }
        };
    }
}
