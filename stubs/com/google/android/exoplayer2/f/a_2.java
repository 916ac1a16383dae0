package com.google.android.exoplayer2.f;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.i.DataSource;
import com.google.android.exoplayer2.i.DataSpec;

import java.io.IOException;

/**
 * Replacement for the old player's ExtractorMediaSource (not served): the stream at uri, read
 * through a DataSource that the given factory makes. The extractors, handler and event listener
 * are taken as the callers pass them; the stand-in player extracts nothing.
 */
public final class a_2 implements c {
    private final Uri uri;
    private final DataSource.a_2 dataSourceFactory;

    public a_2(Uri uri, DataSource.a_2 dataSourceFactory, com.google.android.exoplayer2.c.c_2 extractorsFactory,
               Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public DataSource open() throws IOException {
        DataSource dataSource = dataSourceFactory.vE();
        dataSource.open(new DataSpec(uri));
        return dataSource;
    }
}
