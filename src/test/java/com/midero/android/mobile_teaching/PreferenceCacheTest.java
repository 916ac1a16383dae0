/*
 * Checks PreferenceCache's hex helpers: bytes print as upper-case pairs (-1 gives FF), and parsing
 * accepts either case. Odd-length input, non-hex input, null bytes and a key never stored all give
 * null, while an empty array gives an empty string.
 */
package com.midero.android.mobile_teaching;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceCacheTest {

    @Test
    public void hexRulesAndMissingValues() {
        PreferenceCache cache = PreferenceCache.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("000AFF", cache.bytesToHex(new byte[]{0, 10, -1}));
        assertArrayEquals(new byte[]{0, 10, -1}, cache.hexToBytes("000aFf"));
        assertNull(cache.hexToBytes("ABC"));
        assertNull(cache.hexToBytes("0G"));
        assertNull(cache.bytesToHex(null));
        assertEquals("", cache.bytesToHex(new byte[0]));
        assertNull(cache.getObject("never stored"));
    }
}
