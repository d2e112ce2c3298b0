/*
 * Remembers the time of the last accepted call; a repeat does not move it.
 */
package common

import android.os.SystemClock

/**
 * Guards against double taps from the page: a call within [WINDOW_MS] of the last one is a repeat.
 */
object RepeatGuard {
    const val WINDOW_MS = 1000L
    /**
     * Starting at half of Long.MIN_VALUE keeps now minus last from overflowing while still far
     * above WINDOW_MS, so the first call is never a repeat.
     */
    private var last = Long.MIN_VALUE / 2

    @Synchronized
    fun isRepeat(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - last < WINDOW_MS) return true
        last = now
        return false
    }
}
