/*
 * Debounces taps against one shared timestamp: a tap within 500 ms of the last accepted tap is
 * fast. Rejected taps leave that timestamp unchanged.
 */
package ad

import android.os.SystemClock

/** Drops taps that follow the previous one too closely. */
object ClickGuard {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClick = -MIN_INTERVAL_MS

    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClick < MIN_INTERVAL_MS
        if (!fast) lastClick = now
        return fast
    }
}
