package com.google.android.exoplayer2;

import com.google.android.exoplayer2.f.g;

/**
 * Replacement for the old player's ExoPlayer interface (not served), here only its EventListener
 * a_2: d(playWhenReady, state) on each state change (1 idle, 2 buffering, 3 ready, 4 ended),
 * a(d_2) on an error; the other calls are the tracks, loading and position changes.
 */
public interface e_2 {

    interface a_2 {
        void a(g trackGroups);

        void aH(boolean isLoading);

        void d(boolean playWhenReady, int playbackState);

        void a(d_2 error);

        void sp();

        void h(int reason, long position);
    }
}
