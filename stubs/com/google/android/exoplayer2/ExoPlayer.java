package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Replacement for the old player's ExoPlayer interface (not served), here only its playback states
 * and its EventListener: onPlayerStateChanged(playWhenReady, state) on each state change,
 * onPlayerError on an error; the other calls are the tracks, loading and position changes.
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;

    int STATE_BUFFERING = 2;

    int STATE_READY = 3;

    int STATE_ENDED = 4;

    interface EventListener {
        void onTracksChanged(TrackGroupArray trackGroups);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();

        void onPositionChanged(int reason, long position);
    }
}
