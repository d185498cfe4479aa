/*
 * Per-key throttle: shouldFetch returns true and records the time when the key was never fetched
 * or its last fetch is at least timeout old. reset forgets a key, so the next check fetches.
 */
package com.android.example.github.util

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * Utility class that decides whether we should fetch some data or not.
 */
class RateLimiter<in KEY>(timeout: Int, timeUnit: TimeUnit) {
    private val timestamps = HashMap<KEY, Long>()
    private val timeout = timeUnit.toMillis(timeout.toLong())

    @Synchronized
    fun shouldFetch(key: KEY): Boolean {
        val lastFetched = timestamps[key]
        val now = SystemClock.uptimeMillis()
        // With a 10-minute timeout, a fetch at uptime 0 makes every check answer false until
        // 600000 ms of uptime have passed.
        if (lastFetched == null || now - lastFetched >= timeout) {
            timestamps[key] = now
            return true
        }
        return false
    }

    @Synchronized
    fun reset(key: KEY) {
        timestamps.remove(key)
    }
}
