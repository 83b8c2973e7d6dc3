/*
 * Moves FfiReceiveStats through a byte buffer as ten fields in fixed order: mostly ULong counters,
 * with packetsLost as a signed Long and jitter as a Double. read, allocationSize and write list
 * the fields in the same sequence, because the buffer holds only values and each one is recognized
 * by its position.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiReceiveStats: FfiConverterRustBuffer<FfiReceiveStats> {
    /**
     * Arguments are positional: the fourth is jitter, read as Double, and the six after it are the
     * ULong counters from framesDecoded to concealmentEvents.
     */
    override fun read(buf: ByteBuffer): FfiReceiveStats {
        return FfiReceiveStats(
            FfiConverterULong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: FfiReceiveStats) = (
            FfiConverterULong.allocationSize(value.`packetsReceived`) +
            FfiConverterLong.allocationSize(value.`packetsLost`) +
            FfiConverterULong.allocationSize(value.`bytesReceived`) +
            FfiConverterDouble.allocationSize(value.`jitter`) +
            FfiConverterULong.allocationSize(value.`framesDecoded`) +
            FfiConverterULong.allocationSize(value.`framesDropped`) +
            FfiConverterULong.allocationSize(value.`totalSamplesReceived`) +
            FfiConverterULong.allocationSize(value.`concealedSamples`) +
            FfiConverterULong.allocationSize(value.`silentConcealedSamples`) +
            FfiConverterULong.allocationSize(value.`concealmentEvents`)
    )

    /**
     * Most fields here are ULong, so a misordered pair would still decode without error but would
     * swap counts such as concealedSamples and silentConcealedSamples.
     */
    override fun write(value: FfiReceiveStats, buf: ByteBuffer) {
            FfiConverterULong.write(value.`packetsReceived`, buf)
            FfiConverterLong.write(value.`packetsLost`, buf)
            FfiConverterULong.write(value.`bytesReceived`, buf)
            FfiConverterDouble.write(value.`jitter`, buf)
            FfiConverterULong.write(value.`framesDecoded`, buf)
            FfiConverterULong.write(value.`framesDropped`, buf)
            FfiConverterULong.write(value.`totalSamplesReceived`, buf)
            FfiConverterULong.write(value.`concealedSamples`, buf)
            FfiConverterULong.write(value.`silentConcealedSamples`, buf)
            FfiConverterULong.write(value.`concealmentEvents`, buf)
    }
}
