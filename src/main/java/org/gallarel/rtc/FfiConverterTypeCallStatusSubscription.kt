/*
 * Converts CallStatusSubscription objects to and from native pointers, with read and write storing
 * the pointer as an 8-byte long in a buffer.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeCallStatusSubscription: FfiConverter<CallStatusSubscription, Pointer> {

    /**
     * Each lowering calls uniffiClonePointer, so direct lowering and write both pass that pointer.
     */
    override fun lower(value: CallStatusSubscription): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): CallStatusSubscription {
        return CallStatusSubscription(value)
    }

    override fun read(buf: ByteBuffer): CallStatusSubscription {
        // Pointers are read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Fixed at 8 bytes, matching the long that write stores.
     */
    override fun allocationSize(value: CallStatusSubscription) = 8UL

    override fun write(value: CallStatusSubscription, buf: ByteBuffer) {
        // Pointers are written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
