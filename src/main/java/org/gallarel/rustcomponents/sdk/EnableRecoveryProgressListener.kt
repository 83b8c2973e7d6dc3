package org.gallarel.rustcomponents.sdk

/**
 * Hears how enabling recovery goes.
 */
interface EnableRecoveryProgressListener {
    companion object
}

object FfiConverterTypeEnableRecoveryProgressListener : FfiConverterCallbackInterface<EnableRecoveryProgressListener>()
