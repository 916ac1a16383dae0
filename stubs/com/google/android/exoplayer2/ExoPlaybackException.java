package com.google.android.exoplayer2;

/**
 * Replacement for the old player's ExoPlaybackException (not served): why playback stopped,
 * handed to the listeners' onPlayerError.
 */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
