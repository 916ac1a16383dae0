package com.google.android.exoplayer2;

/**
 * Replacement for the old player's ExoPlaybackException (not served): why playback stopped,
 * handed to the listeners' a(d_2).
 */
public final class d_2 extends Exception {

    public d_2(Throwable cause) {
        super(cause);
    }
}
