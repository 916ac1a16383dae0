package com.google.android.exoplayer2.ext.mrdp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Makes the MrdpDataSource that reads an mrdp:// stream, reporting to the given listener.
 */
public final class MrdpDataSourceFactory implements DataSource.Factory {
    private final TransferListener listener;

    public MrdpDataSourceFactory(TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new MrdpDataSource(listener);
    }
}
