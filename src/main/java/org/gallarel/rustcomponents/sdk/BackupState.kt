/*
 * Turns the key backup's state into a 4-byte tag and back, with each tag equal to the ordinal plus
 * one.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * The state of the server-side key backup.
 */
enum class BackupState {
    UNKNOWN,
    ENABLED,
    DISABLED;

    companion object
}

object FfiConverterTypeBackupState : FfiConverterRustBuffer<BackupState> {
    override fun read(buf: ByteBuffer): BackupState = try {
        // Tag 2 gives index 1, which is ENABLED. A tag of 0 or above 3 falls outside the array,
        // and the error is rethrown as a RuntimeException.
        BackupState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: BackupState) = 4UL

    override fun write(value: BackupState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
