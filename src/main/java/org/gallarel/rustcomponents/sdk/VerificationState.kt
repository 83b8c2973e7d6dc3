/*
 * Maps VerificationState to and from a 4-byte int, numbering entries from 1: UNKNOWN is 1,
 * VERIFIED 2 and UNVERIFIED 3.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * Whether this device is verified.
 */
enum class VerificationState {
    UNKNOWN,
    VERIFIED,
    UNVERIFIED;

    companion object
}

object FfiConverterTypeVerificationState : FfiConverterRustBuffer<VerificationState> {
    override fun read(buf: ByteBuffer): VerificationState = try {
        // An int outside 1..3 is out of range, for example 0 becomes index -1, and is rethrown as
        // a RuntimeException.
        VerificationState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: VerificationState) = 4UL

    override fun write(value: VerificationState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
