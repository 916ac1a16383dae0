package com.google.android.exoplayer2.ext.a;

import com.google.android.exoplayer2.i.DataSource;
import com.google.android.exoplayer2.i.TransferListener;

/**
 * Makes the MrdpDataSource that reads an mrdp:// stream, reporting to the given listener.
 */
public final class a_2 implements DataSource.a_2 {
    private final TransferListener listener;

    public a_2(TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public DataSource vE() {
        return new MrdpDataSource(listener);
    }
}
