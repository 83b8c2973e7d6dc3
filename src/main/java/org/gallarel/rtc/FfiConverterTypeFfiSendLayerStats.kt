/*
 * Serializes one send layer's statistics as eight fields in a fixed order: rid, frame width, frame
 * height, frames per second, frames encoded, bytes sent, the active flag and the quality
 * limitation. read, allocationSize and write each walk that same order with a per-type converter,
 * so any change to the field list must be made in all three.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiSendLayerStats: FfiConverterRustBuffer<FfiSendLayerStats> {
    override fun read(buf: ByteBuffer): FfiSendLayerStats {
        return FfiSendLayerStats(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeFfiQualityLimitation.read(buf),
        )
    }

    /**
     * The buffer size is the sum of all eight field sizes, so it grows with the length of the rid
     * string.
     */
    override fun allocationSize(value: FfiSendLayerStats) = (
            FfiConverterString.allocationSize(value.rid) +
            FfiConverterUInt.allocationSize(value.frameWidth) +
            FfiConverterUInt.allocationSize(value.frameHeight) +
            FfiConverterDouble.allocationSize(value.framesPerSecond) +
            FfiConverterULong.allocationSize(value.framesEncoded) +
            FfiConverterULong.allocationSize(value.bytesSent) +
            FfiConverterBoolean.allocationSize(value.active) +
            FfiConverterTypeFfiQualityLimitation.allocationSize(value.qualityLimitation)
    )

    /**
     * The write order here must match the order of read's constructor arguments exactly.
     */
    override fun write(value: FfiSendLayerStats, buf: ByteBuffer) {
            FfiConverterString.write(value.rid, buf)
            FfiConverterUInt.write(value.frameWidth, buf)
            FfiConverterUInt.write(value.frameHeight, buf)
            FfiConverterDouble.write(value.framesPerSecond, buf)
            FfiConverterULong.write(value.framesEncoded, buf)
            FfiConverterULong.write(value.bytesSent, buf)
            FfiConverterBoolean.write(value.active, buf)
            FfiConverterTypeFfiQualityLimitation.write(value.qualityLimitation, buf)
    }
}
