package org.gallarel.rtc

/**
 * RTC transport.
 */
sealed class FfiRtcTransport {
    /** A LiveKit transport. */
    data class LiveKit(
        /** LiveKit URL, if available. */
        val url: String?,
        /** LiveKit service URL, if available. */
        val livekitServiceUrl: String?,
        /** Server name, if available. */
        val serverName: String?
    ) : FfiRtcTransport() {
        /**
         * Separate from the parent's, for extensions called as FfiRtcTransport.LiveKit.name().
         */
        companion object
    }

    /** A transport of an unsupported type. */
    data class Unsupported(
        /** The type of the unsupported transport. */
        val transportType: String
    ) : FfiRtcTransport() {
        companion object
    }

    /**
     * Empty, so extension functions can be called as FfiRtcTransport.name().
     */
    companion object
}
