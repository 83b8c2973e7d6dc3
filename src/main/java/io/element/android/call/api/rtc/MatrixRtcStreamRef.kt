package io.element.android.call.api.rtc

/**
 * Reference to a media stream of a call member.
 */
public data class MatrixRtcStreamRef(
    val memberId: String,
    val kind: MatrixRtcStreamKind,
)
