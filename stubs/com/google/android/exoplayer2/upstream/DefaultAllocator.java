package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for the old player's buffer allocator (DefaultAllocator, not served): the stand-in
 * player reads into its own buffer, so this only takes the size it is built with.
 */
public class DefaultAllocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
