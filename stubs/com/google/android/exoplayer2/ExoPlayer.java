package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Replacement for the old player's ExoPlayer interface (not served), here only its EventListener:
 * onPlayerStateChanged(playWhenReady, state) on each state change (1 idle, 2 buffering, 3 ready,
 * 4 ended), onPlayerError on an error; the other calls are the tracks, loading and position
 * changes.
 */
public interface ExoPlayer {

    interface EventListener {
        void onTracksChanged(TrackGroupArray trackGroups);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();

        void onPositionChanged(int reason, long position);
    }
}
