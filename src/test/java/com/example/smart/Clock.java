/*
 * Static helpers only; tests call holdFrames in their setup and pass after each action.
 */
package com.example.smart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Moves the main looper's clock on in 10 ms steps, so that tasks run on time and a task that posts
 * the next one posts it from its own time. Frames wait for the clock too: left free, the screens'
 * animations would carry the clock on by themselves.
 */
final class Clock {

    static void holdFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The first idle runs work that is already due, so pass(0) runs only that; after it, 25 ms
     * advances as steps of 10, 10 and 5.
     */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
        }
    }
}
