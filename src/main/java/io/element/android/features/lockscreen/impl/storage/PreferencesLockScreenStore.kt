/*
 * Keeps the lock screen's settings as preferences in a DataStore named "lockscreen". The encoded
 * PIN code and the biometric flag each live under their own key. Reads come back as flows mapped
 * from the store's data, and writes go through DataStore's edit.
 */
package io.element.android.features.lockscreen.impl.storage

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.LockScreenConfig
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Private to this file, so only this file's code reads or writes these keys.
 */
private val pinCodeKey = stringPreferencesKey("encoded_pin_code")
private val biometricUnlockKey = booleanPreferencesKey("biometric_unlock_allowed")

/**
 * [LockScreenStore] in the DataStore file "lockscreen".
 */
@ContributesBinding(AppScope::class)
class PreferencesLockScreenStore(
    preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory,
    lockScreenConfig: LockScreenConfig,
) : LockScreenStore {
    private val store = preferenceDataStoreFactory.create("lockscreen")

    // Any value stored under the PIN key counts, whatever its content. The flow emits again on
    // every change to the file, so a change to the biometric flag re-emits the same answer.
    override fun hasPinCode(): Flow<Boolean> = store.data.map { it[pinCodeKey] != null }

    override suspend fun setIsBiometricUnlockAllowed(isAllowed: Boolean) {
        // edit reads, changes and writes the preferences as one step and suspends until the change
        // is persisted.
        store.edit { it[biometricUnlockKey] = isAllowed }
    }

    /** Generated factory: the graph creates PreferencesLockScreenStore through it. */
    class MetroFactory private constructor(
        private val preferenceDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
        private val lockScreenConfig: Provider<LockScreenConfig>,
    ) : Factory<PreferencesLockScreenStore> {
        override fun invoke(): PreferencesLockScreenStore = newInstance(preferenceDataStoreFactory(), lockScreenConfig())

        companion object {
            @JvmStatic
            fun create(preferenceDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>, lockScreenConfig: Provider<LockScreenConfig>): Factory<PreferencesLockScreenStore> = MetroFactory(preferenceDataStoreFactory, lockScreenConfig)

            @JvmStatic
            fun newInstance(preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory, lockScreenConfig: LockScreenConfig): PreferencesLockScreenStore = PreferencesLockScreenStore(preferenceDataStoreFactory, lockScreenConfig)
        }
    }
}
