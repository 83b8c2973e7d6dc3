package io.element.android.call.impl

import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcCallEnd
import io.element.android.call.impl.audio.CallSoundEffect

/** The sound to render when a call ends with the given reason, or null for a reason with no sound. */
private fun MatrixRtcCallEnd.endSound(): CallSoundEffect? = when (this) {
    // Only declined and unanswered endings play a sound; every other reason maps to null.
    MatrixRtcCallEnd.Declined -> CallSoundEffect.DECLINED
    MatrixRtcCallEnd.Unanswered -> CallSoundEffect.TIMEOUT
    else -> null
}

/**
 * The Element user id behind a member roster id, or null when no roster entry matches.
 *
 * The local tile already carries its Element user id; remote tiles are looked up by roster id.
 */
private fun ElementCallSnapshot.userIdOf(memberId: String, localMemberId: String): String? =
    ownTile?.takeIf { memberId == localMemberId }?.userId
        ?: roster.order.firstOrNull { it.id.memberId == memberId }?.userId

/** Maps a core wall-clock start time back onto this monotonic clock, clamped so it never sits in the future. */
private fun ElementCallPlatform.elapsedRealtimeAt(epochMs: Long): Long {
    // A start time ahead of this wall clock gives age 0, so the result is now, never later. E.g.
    // now 10_000, start 9_000: age 1_000, elapsed 50_000 gives 49_000.
    val ageMs = (currentTimeMs() - epochMs).coerceAtLeast(0L)
    return elapsedRealtimeMs() - ageMs
}

/** The best free-text description of a [ElementCallFailure], for the diagnostics log line. */
internal fun ElementCallFailure.logText(): String = when (this) {
    is ElementCallFailure.Other -> message ?: toString()
    else -> toString()
}
