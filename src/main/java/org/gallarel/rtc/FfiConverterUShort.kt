/*
 * Moves a UShort as the Short with the same 16 bits, so 65535u travels as -1 and lifts back
 * unchanged; it takes 2 bytes.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterUShort : FfiConverter<UShort, Short> {
    override fun lift(value: Short): UShort = value.toUShort()

    override fun read(buf: ByteBuffer): UShort = lift(buf.getShort())

    override fun lower(value: UShort): Short = value.toShort()

    override fun allocationSize(value: UShort) = 2UL

    override fun write(value: UShort, buf: ByteBuffer) {
        buf.putShort(lower(value))
    }
}
