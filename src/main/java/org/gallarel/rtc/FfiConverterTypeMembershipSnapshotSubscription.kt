/*
 * Converts MembershipSnapshotSubscription objects to and from JNA pointers; read and write carry
 * the pointer as an 8-byte address in a ByteBuffer by way of lift and lower.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeMembershipSnapshotSubscription: FfiConverter<MembershipSnapshotSubscription, Pointer> {
    override fun lower(value: MembershipSnapshotSubscription): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): MembershipSnapshotSubscription {
        // Each call builds a new wrapper, so lifting one address twice gives two distinct objects.
        return MembershipSnapshotSubscription(value)
    }

    override fun read(buf: ByteBuffer): MembershipSnapshotSubscription {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: MembershipSnapshotSubscription) = 8UL

    override fun write(value: MembershipSnapshotSubscription, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
