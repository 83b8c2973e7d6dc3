/*
 * Encodes RecoveryState as a 4-byte integer equal to its ordinal plus one, so UNKNOWN is 1 and
 * INCOMPLETE is 4.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * The state of recovery (secret storage).
 */
enum class RecoveryState {
    UNKNOWN,
    ENABLED,
    DISABLED,
    INCOMPLETE;

    companion object
}

object FfiConverterTypeRecoveryState : FfiConverterRustBuffer<RecoveryState> {
    override fun read(buf: ByteBuffer): RecoveryState = try {
        // A wire value of 0 or 5 indexes -1 or 4, and the IndexOutOfBoundsException is rethrown as
        // a RuntimeException.
        RecoveryState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: RecoveryState) = 4UL

    override fun write(value: RecoveryState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
