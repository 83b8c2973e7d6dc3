package io.element.android.call.api.rtc

/** Aggregated audio level. */
data class MatrixRtcAudioLevel(
    val level: Float,
    /** Number of audio frames represented by this aggregate. */
    val frameCount: Long,
    val realtimeRatio: Float? = null,
    /** Playback underruns observed while these frames were aggregated, when available. */
    val underrunCount: Int? = null,
)
