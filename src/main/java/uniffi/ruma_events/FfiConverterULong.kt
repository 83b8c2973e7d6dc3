/*
 * Passes unsigned 64-bit values as Longs with identical bits, taking eight bytes in buffers.
 */
package uniffi.ruma_events

import java.nio.ByteBuffer

public object FfiConverterULong : FfiConverter<ULong, Long> {
    /**
     * Bits are kept: Long -1 lifts to ULong.MAX_VALUE.
     */
    override fun lift(value: Long): ULong = value.toULong()

    override fun read(buf: ByteBuffer): ULong = lift(buf.getLong())

    override fun lower(value: ULong): Long = value.toLong()

    override fun allocationSize(value: ULong) = 8UL

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
