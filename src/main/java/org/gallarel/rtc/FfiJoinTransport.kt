package org.gallarel.rtc

/** How the SDK knows where to publish RTC media. */
sealed class FfiJoinTransport {

    /** Receive-only: no media is published. */
    object ReceiveOnly : FfiJoinTransport()

    /** Discover the transport from the advertised membership. */
    object Advertised : FfiJoinTransport()

    /** Caller-supplied transport descriptor. */
    data class Publish(
        val url: String?,
        val livekitServiceUrl: String?,
    ) : FfiJoinTransport() {
        companion object
    }

    /**
     * The empty companion gives extensions a receiver. Publish accepts both URLs as null.
     */
    companion object
}
