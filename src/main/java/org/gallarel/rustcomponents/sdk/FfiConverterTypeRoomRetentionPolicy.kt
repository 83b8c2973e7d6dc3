/*
 * Encodes RoomRetentionPolicy as two optional durations, minLifetime then maxLifetime, through
 * FfiConverterOptionalDuration.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterTypeRoomRetentionPolicy: FfiConverterRustBuffer<RoomRetentionPolicy> {
    override fun read(buf: ByteBuffer): RoomRetentionPolicy {
        // Arguments are positional, so reads must follow write's order; swapped reads would put
        // maxLifetime into minLifetime without any error.
        return RoomRetentionPolicy(
            FfiConverterOptionalDuration.read(buf),
            FfiConverterOptionalDuration.read(buf),
        )
    }

    /**
     * The size is the sum of the two optional encodings, with nothing added between them.
     */
    override fun allocationSize(value: RoomRetentionPolicy): ULong = (
            FfiConverterOptionalDuration.allocationSize(value.minLifetime) +
            FfiConverterOptionalDuration.allocationSize(value.maxLifetime))

    override fun write(value: RoomRetentionPolicy, buf: ByteBuffer) {
        FfiConverterOptionalDuration.write(value.minLifetime, buf)
        FfiConverterOptionalDuration.write(value.maxLifetime, buf)
    }
}
