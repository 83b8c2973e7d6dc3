package io.element.android.call.api.rtc

/**
 * Content of a ring message.
 *
 * @param lifetimeMs Lifetime to advertise on the ring message, or `null` to
 * leave it unset.
 */
data class MatrixRtcRing(
    val intent: MatrixRtcCallIntent?,
    val lifetimeMs: ULong? = null,
)
