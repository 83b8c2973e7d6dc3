package io.element.android.call.ui

import kotlin.math.abs

/**
 * Tells real user scrolls apart from programmatic ones and reports their direction.
 *
 * Scroll deltas reported while a programmatic [appScroll] is in flight are ignored. User deltas
 * are summed with their sign, so back-and-forth jitter cancels out, and a direction is reported
 * once [thresholdPx] of travel has accumulated. [hasScrolledSinceRest] records that a user scroll
 * happened; only [onRest] clears it.
 */
class UserScrollTracker {
    /**
     * A counter rather than a flag, so overlapping programmatic scrolls keep deltas ignored until
     * the last one ends.
     */
    private var appScrolls = 0
    private var maxScroll = 0f
    private var travel = 0f
    private var hasScrolledSinceRest = false

    /**
     * At zero, every nonzero user delta reports a direction at once.
     */
    var thresholdPx = 0f

    /** A programmatic scroll. Counted so its deltas are not taken as user scrolls. */
    suspend fun appScroll(block: suspend () -> Unit) {
        appScrolls++
        try {
            block()
        } finally {
            // In finally so a cancelled or failing block still releases its count.
            appScrolls--
        }
    }

    /**
     * Feed the [consumed] scroll delta, the current [maxScroll] and the viewport height.
     * Returns `null` for zero deltas, while a programmatic scroll runs, or until [thresholdPx] of
     * travel has accumulated; otherwise the direction (`true` = toward the end) and the travel is
     * reset. A change of [maxScroll] also resets the travel. A toward-end result is dropped when
     * [maxScroll] is less than half the viewport height.
     */
    fun onScrolled(consumed: Float, maxScroll: Float, viewportHeight: Float): Boolean? {
        if (consumed == 0f || appScrolls > 0) return null
        hasScrolledSinceRest = true

        // The scroll extent changed, so travel measured against the old extent is discarded.
        if (maxScroll != this.maxScroll) {
            this.maxScroll = maxScroll
            travel = 0f
        }
        travel += consumed
        if (abs(travel) < thresholdPx) return null

        val direction = travel > 0f
        travel = 0f
        // Example: viewport 800px, maxScroll 300px < 400px, so a toward-end swipe yields null
        // while toward-start still returns false.
        val tooCloseToEndToTriggerPagerSwipe = maxScroll < 0.5f * viewportHeight
        return direction.takeIf { !it || !tooCloseToEndToTriggerPagerSwipe }
    }

    /**
     * Call once scrolling settles: clears the travel and re-arms for the next swipe. Returns `true`
     * if a user scroll happened since the previous rest.
     */
    fun onRest(): Boolean {
        travel = 0f
        val hasSwipedSinceRest = hasScrolledSinceRest
        hasScrolledSinceRest = false
        return hasSwipedSinceRest
    }
}
