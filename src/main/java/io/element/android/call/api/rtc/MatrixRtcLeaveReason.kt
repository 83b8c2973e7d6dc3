package io.element.android.call.api.rtc

/** A leave reason: a code and an optional reason text. */
public data class MatrixRtcLeaveReason(
    val code: String,
    val reason: String? = null,
)
