/*
 * Builds UUIDs in the version 1 layout from the clock and a random value drawn once per process.
 * Timestamps stay strictly increasing under a shared lock, so calls in the same millisecond still
 * differ.
 */
package com.midero.android.mobile_teaching.demo;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class UuidUtils {
    private UuidUtils() {

    }
    private static boolean hasThreadLocalRandom = false;
    private static final ReentrantLock lock = new ReentrantLock();
    private static long lastTimestamp;
    private static final long randomSeed;
    private static Random random;

    static {
        try {
            hasThreadLocalRandom = UuidUtils.class.getClassLoader().loadClass("java.util.concurrent.ThreadLocalRandom") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Eight SecureRandom bytes become one signed long that fills the low half of every UUID
        // from this process.
        byte[] seedBytes = new SecureRandom().generateSeed(8);
        randomSeed = new BigInteger(seedBytes).longValue();
        if (!hasThreadLocalRandom) {
            random = new Random(randomSeed);
        }
    }


    /**
     * 生成一个时间戳的uuid
     */
    public static UUID generateTimeUuid() {
        // Milliseconds times 10000 give 100-nanosecond units, and the constant moves the count to
        // the version 1 epoch.
        long time = System.currentTimeMillis() * 10000 + 0x01B21DD213814000L;
        lock.lock();
        try {
            // If two calls both compute T, the first stores T and the second gets T+1.
            if (time > lastTimestamp)
                lastTimestamp = time;
            else
                time = ++lastTimestamp;
        } finally {
            lock.unlock();
        }
        // Version 1 layout: time 0x0123456789ABCDEF gives high bits 0x89ABCDEF45671123. The low
        // half is the same per-process seed on every call, under the standard variant bits 10.
        return new UUID(
                0x1000 | (time >> 48 & 0x0000000000000FFFL)
                        | (time << 32) | ((time & 0x0000FFFF00000000L) >> 16),
                randomSeed & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
    }
}
