/*
 * Moves SignallingHealthSubscription objects across the native boundary as pointers: lower and
 * lift handle the raw pointer, while write and read wrap those same calls around an 8-byte long in
 * a ByteBuffer.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeSignallingHealthSubscription: FfiConverter<SignallingHealthSubscription, Pointer> {

    override fun lower(value: SignallingHealthSubscription): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): SignallingHealthSubscription {
        return SignallingHealthSubscription(value)
    }

    override fun read(buf: ByteBuffer): SignallingHealthSubscription {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Fixed 8 bytes, the size of the long that write stores.
     */
    override fun allocationSize(value: SignallingHealthSubscription) = 8UL

    override fun write(value: SignallingHealthSubscription, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
