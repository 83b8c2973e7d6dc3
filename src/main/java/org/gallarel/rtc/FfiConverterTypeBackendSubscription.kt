/*
 * Moves BackendSubscription values across the native boundary. Outgoing Kotlin objects are stored
 * in a handle map and sent as that handle, while incoming pointers are wrapped in
 * BackendSubscriptionImpl.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeBackendSubscription: FfiConverter<BackendSubscription, Pointer> {
    /**
     * Holds the Kotlin objects that have been lowered, keyed by the handle passed out as a
     * pointer.
     */
    internal val handleMap = UniffiHandleMap<BackendSubscription>()

    override fun lower(value: BackendSubscription): Pointer = Pointer(handleMap.insert(value))

    override fun lift(value: Pointer): BackendSubscription {
        return BackendSubscriptionImpl(value)
    }

    override fun read(buf: ByteBuffer): BackendSubscription {
        // Pointers are read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: BackendSubscription) = 8UL

    /**
     * Because write lowers first, each write also inserts the value into handleMap.
     */
    override fun write(value: BackendSubscription, buf: ByteBuffer) {
        // Pointers are written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
