/*
 * Read and write reuse lift and lower, so buffered and direct Booleans share one byte encoding.
 */
package uniffi.ruma_events

import java.nio.ByteBuffer

/**
 * A Boolean crosses as one byte: 1 for true, 0 for false.
 */
public object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte, such as 2, lifts to true.
     */
    override fun lift(value: Byte): Boolean = value.toInt() != 0

    override fun read(buf: ByteBuffer): Boolean = lift(buf.get())

    override fun lower(value: Boolean): Byte = if (value) 1.toByte() else 0.toByte()

    override fun allocationSize(value: Boolean) = 1UL

    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}
