package org.gallarel.rustcomponents.sdk

/**
 * Hears how the key backup upload goes.
 */
interface BackupSteadyStateListener {
    companion object
}

object FfiConverterTypeBackupSteadyStateListener : FfiConverterCallbackInterface<BackupSteadyStateListener>()
