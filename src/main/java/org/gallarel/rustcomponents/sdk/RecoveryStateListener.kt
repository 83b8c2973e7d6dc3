package org.gallarel.rustcomponents.sdk

/**
 * Hears of changes of the recovery state.
 */
interface RecoveryStateListener {
    companion object
}

object FfiConverterTypeRecoveryStateListener : FfiConverterCallbackInterface<RecoveryStateListener>()
