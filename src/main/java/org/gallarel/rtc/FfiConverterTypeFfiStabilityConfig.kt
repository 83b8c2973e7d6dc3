/*
 * Serializes FfiStabilityConfig as its four ULong fields back to back, with no tag or length
 * prefix. read passes them to the constructor by position in the order promoteMs, demoteMs,
 * coalesceMs, keyGraceMs, and that order must match write's or values land in the wrong fields.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiStabilityConfig: FfiConverterRustBuffer<FfiStabilityConfig> {
    override fun read(buf: ByteBuffer): FfiStabilityConfig {
        return FfiStabilityConfig(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * The size is just the sum of the four field sizes, since nothing else is written.
     */
    override fun allocationSize(value: FfiStabilityConfig) = (
            FfiConverterULong.allocationSize(value.`promoteMs`) +
            FfiConverterULong.allocationSize(value.`demoteMs`) +
            FfiConverterULong.allocationSize(value.`coalesceMs`) +
            FfiConverterULong.allocationSize(value.`keyGraceMs`)
    )

    override fun write(value: FfiStabilityConfig, buf: ByteBuffer) {
        FfiConverterULong.write(value.`promoteMs`, buf)
        FfiConverterULong.write(value.`demoteMs`, buf)
        FfiConverterULong.write(value.`coalesceMs`, buf)
        FfiConverterULong.write(value.`keyGraceMs`, buf)
    }
}
