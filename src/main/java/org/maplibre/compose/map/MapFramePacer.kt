/*
 * Limits the map frame rate: rendered() stores when the latest frame started, and remaining()
 * returns how long to wait before the next one.
 */
package org.maplibre.compose.map

import kotlin.ranges.coerceAtLeast
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.toDuration

class MapFramePacer(
    private val followsFrameClock: Boolean = false,
) {
    private var lastRender: TimeMark? = null

    fun remaining(maximumFps: Int?): Duration {
        // With no frame recorded yet, there is no wait.
        val rendered = lastRender ?: return Duration.ZERO
        // A null, zero or negative limit means no wait.
        val fps = maximumFps?.takeIf { it > 0 } ?: return Duration.ZERO
        // At 60 fps with followsFrameClock, the interval is 0.9/60 s = 15 ms instead of about 16.7
        // ms.
        val frameClockMargin = if (followsFrameClock) 0.9 else 1.0
        val minimumInterval = (frameClockMargin / fps).toDuration(DurationUnit.SECONDS)
        return (minimumInterval - rendered.elapsedNow()).coerceAtLeast(Duration.ZERO)
    }

    fun rendered(start: TimeMark) {
        lastRender = start
    }
}
