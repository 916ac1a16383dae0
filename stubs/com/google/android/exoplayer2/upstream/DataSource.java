package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Replacement for the old player's DataSource (the player library is not served, see
 * com.google.android.exoplayer2.SimpleExoPlayer): a source of bytes that is opened on a DataSpec, read until
 * it returns -1 and closed; Factory makes sources.
 */
public interface DataSource {

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
