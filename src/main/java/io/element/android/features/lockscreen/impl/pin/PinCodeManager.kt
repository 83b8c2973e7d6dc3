package io.element.android.features.lockscreen.impl.pin

import kotlinx.coroutines.flow.Flow

/**
 * Sets up and checks the lock screen's PIN code.
 */
interface PinCodeManager {
    fun hasPinCode(): Flow<Boolean>
}
