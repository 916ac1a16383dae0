package com.google.android.exoplayer2.source;

/**
 * Replacement for the old player's TrackGroupArray (not served): the type of the tracks-changed
 * callback; the stand-in player makes no tracks.
 */
public final class TrackGroupArray {
}
