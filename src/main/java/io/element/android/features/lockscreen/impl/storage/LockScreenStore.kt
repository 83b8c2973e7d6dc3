package io.element.android.features.lockscreen.impl.storage

import kotlinx.coroutines.flow.Flow

/**
 * Where the lock screen keeps its PIN code, encrypted.
 */
interface LockScreenStore {
    fun hasPinCode(): Flow<Boolean>

    suspend fun setIsBiometricUnlockAllowed(isAllowed: Boolean)
}
