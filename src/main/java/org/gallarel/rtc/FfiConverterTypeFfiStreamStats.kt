/*
 * Serializes FfiStreamStats as memberId, kind and an optional receive-stats value, in that order,
 * each through its own converter. read, write and allocationSize must list the fields identically.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiStreamStats: FfiConverterRustBuffer<FfiStreamStats> {
    override fun read(buf: ByteBuffer): FfiStreamStats {
        return FfiStreamStats(
            FfiConverterString.read(buf),
            FfiConverterTypeFfiStreamKind.read(buf),
            FfiConverterOptionalTypeFfiReceiveStats.read(buf),
        )
    }

    override fun allocationSize(value: FfiStreamStats) = (
            FfiConverterString.allocationSize(value.`memberId`) +
            FfiConverterTypeFfiStreamKind.allocationSize(value.`kind`) +
            FfiConverterOptionalTypeFfiReceiveStats.allocationSize(value.`stats`)
    )

    override fun write(value: FfiStreamStats, buf: ByteBuffer) {
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiStreamKind.write(value.`kind`, buf)
        // The optional converter handles an absent stats value here, and allocationSize also sizes
        // it.
        FfiConverterOptionalTypeFfiReceiveStats.write(value.`stats`, buf)
    }
}
