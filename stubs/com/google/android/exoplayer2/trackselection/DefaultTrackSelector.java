package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

/**
 * Stand-in for the old player's DefaultTrackSelector (not served): the stand-in player has no
 * tracks to select.
 */
public class DefaultTrackSelector {

    public DefaultTrackSelector(Handler eventHandler) {
    }
}
