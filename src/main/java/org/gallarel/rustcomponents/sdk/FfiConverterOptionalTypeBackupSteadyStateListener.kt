/*
 * Encodes an optional BackupSteadyStateListener as a tag byte, 0 for null or 1 followed by the
 * listener as its own converter writes it.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeBackupSteadyStateListener : FfiConverterRustBuffer<BackupSteadyStateListener?> {
    override fun read(buf: ByteBuffer): BackupSteadyStateListener? {
        // Any nonzero tag counts as present here, though write emits only 0 or 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeBackupSteadyStateListener.read(buf)
    }

    /**
     * Null costs one byte, and a present listener costs one more than its own converter reports.
     */
    override fun allocationSize(value: BackupSteadyStateListener?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeBackupSteadyStateListener.allocationSize(value)

    override fun write(value: BackupSteadyStateListener?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeBackupSteadyStateListener.write(value, buf)
        }
    }
}
