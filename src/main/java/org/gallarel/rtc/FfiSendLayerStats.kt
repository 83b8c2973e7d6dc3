package org.gallarel.rtc

/** Send-direction statistics for one encoded layer. */
data class FfiSendLayerStats(
    /** The RID identifying this layer. */
    var rid: String,
    /** Width (px) of the frames this layer last encoded. */
    var frameWidth: UInt,
    /** Height (px) of the frames this layer last encoded. */
    var frameHeight: UInt,
    /** Frames per second this layer is encoding at. */
    var framesPerSecond: Double,
    /** Number of frames this layer has encoded. */
    var framesEncoded: ULong,
    /** Bytes this layer has sent. */
    var bytesSent: ULong,
    /** Whether this layer is active. */
    var active: Boolean,
    /** Why encoding of this layer is being limited. */
    var qualityLimitation: FfiQualityLimitation,
) {
    /**
     * Left empty so extension functions can be declared on the companion. Data class equality
     * compares all eight fields, including qualityLimitation.
     */
    companion object
}
