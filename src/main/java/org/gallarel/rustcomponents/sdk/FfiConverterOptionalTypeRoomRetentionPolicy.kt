/*
 * Encodes an optional RoomRetentionPolicy as a one-byte tag, 0 for null and 1 for present. When
 * the value is present, the tag is followed by FfiConverterTypeRoomRetentionPolicy's encoding, so
 * allocationSize counts one byte more than the inner size.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeRoomRetentionPolicy :
    FfiConverterRustBuffer<RoomRetentionPolicy?> {
    override fun read(buf: ByteBuffer): RoomRetentionPolicy? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRoomRetentionPolicy.read(buf)
    }

    override fun allocationSize(value: RoomRetentionPolicy?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, an inner size of 12 bytes gives 13.
            return 1UL + FfiConverterTypeRoomRetentionPolicy.allocationSize(value)
        }
    }

    override fun write(
        value: RoomRetentionPolicy?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRoomRetentionPolicy.write(value, buf)
        }
    }
}
