package com.google.android.exoplayer2.metadata.id3;

/**
 * Replacement for the old player's Id3Frame (not served): the base of the ID3 frames, holding the
 * frame's four-letter id.
 */
public abstract class Id3Frame {
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}
