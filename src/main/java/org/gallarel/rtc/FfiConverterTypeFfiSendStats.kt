/*
 * Serializes FfiSendStats, whose only field is a list of per-layer statistics, by passing read,
 * sizing and write to the FfiSendLayerStats sequence converter.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiSendStats: FfiConverterRustBuffer<FfiSendStats> {
    override fun read(buf: ByteBuffer): FfiSendStats {
        return FfiSendStats(
            FfiConverterSequenceTypeFfiSendLayerStats.read(buf),
        )
    }

    override fun allocationSize(value: FfiSendStats) = (
            FfiConverterSequenceTypeFfiSendLayerStats.allocationSize(value.layers)
    )

    override fun write(value: FfiSendStats, buf: ByteBuffer) {
            FfiConverterSequenceTypeFfiSendLayerStats.write(value.layers, buf)
    }
}
