package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/**
 * Replacement for the old player's DataSpec (not served): what a DataSource opens, here its uri.
 */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
