package org.gallarel.rustcomponents.sdk

/**
 * Hears of changes of the key backup's state.
 */
interface BackupStateListener {
    companion object
}

object FfiConverterTypeBackupStateListener : FfiConverterCallbackInterface<BackupStateListener>()
