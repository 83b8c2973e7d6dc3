package io.element.android.call.api.rtc

/**
 * Example: 480 concealed of 48000 received samples gives concealedFraction 0.01; a zero or
 * negative total gives null instead of dividing.
 */
data class MatrixRtcReceiveStats(
    val packetsReceived: Long,
    val packetsLost: Long,
    val bytesReceived: Long,
    val jitter: Double,
    val framesDecoded: Long,
    val framesDropped: Long,
    val totalSamplesReceived: Long,
    val concealedSamples: Long,
    val silentConcealedSamples: Long,
    val concealmentEvents: Long,
) {
    /**
     * Fraction of the received audio samples that were concealed, or `null` when
     * nothing has been received yet.
     */
    val concealedFraction: Float?
        get() = if (totalSamplesReceived <= 0) null else (concealedSamples.toDouble() / totalSamplesReceived).toFloat()
}
