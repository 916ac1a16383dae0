package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * Replacement for the old player's MediaSource (not served): what the stand-in player plays; open
 * gives the opened DataSource its bytes come through.
 */
public interface MediaSource {

    DataSource open() throws IOException;
}
