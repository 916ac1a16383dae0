package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Replacement for the old player's ExoPlayerFactory (not served): a makes the stand-in player.
 */
public final class f_2 {

    public static n a(Context context, com.google.android.exoplayer2.h.b trackSelector, c_2 loadControl,
                      Object drmSessionManager, boolean preferExtensionDecoders) {
        return new n();
    }
}
