package io.element.android.appnav.session

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Backoff before the **first** restart of the sync loop. Doubles on each subsequent
 * consecutive restart, up to the last entry of [RESTART_BACKOFF_DELAYS].
 */
internal val FIRST_RESTART_DELAY: Duration = 1.toDuration(DurationUnit.SECONDS)

/** Capped backoff schedule: 1, 2, 4, 8, 16, 32 s. */
internal val RESTART_BACKOFF_DELAYS = listOf(
    FIRST_RESTART_DELAY,
    FIRST_RESTART_DELAY * 2,
    FIRST_RESTART_DELAY * 4,
    FIRST_RESTART_DELAY * 8,
    FIRST_RESTART_DELAY * 16,
    FIRST_RESTART_DELAY * 32,
)

/** Delay after which the restart backoff resets. */
internal val RESTART_BACKOFF_RESET_DELAY: Duration = 30.toDuration(DurationUnit.SECONDS)

/**
 * attempt is clamped to the table's range, so a negative value gives 1 s, attempt 2 gives 4 s, and
 * any attempt from 5 up stays at 32 s.
 */
internal fun restartDelay(attempt: Int): Duration =
    RESTART_BACKOFF_DELAYS[attempt.coerceIn(0, RESTART_BACKOFF_DELAYS.lastIndex)]
