/*
 * Lets a call through at most once per interval: 50 ms by default, or 500 ms with the byte
 * constructor, which ignores its argument.
 */
package com.cyroza.sec.util;

/**
 * Throttle
 */

public final class Throttle {
    private final long interval;
    private long lastTime;

    public Throttle() {
        interval = 50;
    }

    public Throttle(byte b) {
        interval = 500;
    }

    public final synchronized boolean tryPass() {
        boolean canPass;

        final long now = System.currentTimeMillis();

        // Because abs is used, a pass is also allowed when the clock has moved backwards by more
        // than the interval.
        canPass = Math.abs(now - lastTime) > interval;

        if (canPass) {
            lastTime = now;
        }

        return canPass;
    }
}
