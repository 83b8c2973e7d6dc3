package io.element.android.call.api.rtc

/**
 * Mute state of a stream kind.
 */
public data class MatrixRtcStreamState(
    val kind: MatrixRtcStreamKind,
    val isMuted: Boolean,
)
