/*
 * Holds one mutable snapshot of receive counters; packetsLost is a signed Long, jitter a Double,
 * and every other count an unsigned ULong.
 */
package org.gallarel.rtc

/**
 * Receive statistics.
 */
data class FfiReceiveStats(
    var packetsReceived: kotlin.ULong,
    var packetsLost: kotlin.Long,
    var bytesReceived: kotlin.ULong,
    var jitter: kotlin.Double,
    var framesDecoded: kotlin.ULong,
    var framesDropped: kotlin.ULong,
    var totalSamplesReceived: kotlin.ULong,
    var concealedSamples: kotlin.ULong,
    var silentConcealedSamples: kotlin.ULong,
    var concealmentEvents: kotlin.ULong,
) {
    /**
     * The companion object is empty so that extensions can be attached to the class.
     */
    companion object
}
