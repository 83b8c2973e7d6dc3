package org.gallarel.rustcomponents.sdk

/**
 * Hears of changes of this device's verification state.
 */
interface VerificationStateListener {
    companion object
}

object FfiConverterTypeVerificationStateListener : FfiConverterCallbackInterface<VerificationStateListener>()
