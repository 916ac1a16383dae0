package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for the old player's DefaultExtractorsFactory (not served): the stand-in player
 * extracts no samples, so there is nothing to make.
 */
public final class DefaultExtractorsFactory {
}
