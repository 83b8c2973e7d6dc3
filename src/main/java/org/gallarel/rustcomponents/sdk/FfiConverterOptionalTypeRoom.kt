/*
 * Encodes an optional Room as a tag byte, 0 for null or 1 followed by the room as
 * FfiConverterTypeRoom writes it.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeRoom : FfiConverterRustBuffer<Room?> {
    override fun read(buf: ByteBuffer): Room? {
        // A zero tag means null, and no further bytes follow it.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRoom.read(buf)
    }

    override fun allocationSize(value: Room?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeRoom.allocationSize(value)

    override fun write(value: Room?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRoom.write(value, buf)
        }
    }
}
