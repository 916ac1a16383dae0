package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Replacement for the old player's ExoPlayerFactory (not served): newSimpleInstance makes the
 * stand-in player.
 */
public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl, Object drmSessionManager,
                                                    boolean preferExtensionDecoders) {
        return new SimpleExoPlayer();
    }
}
