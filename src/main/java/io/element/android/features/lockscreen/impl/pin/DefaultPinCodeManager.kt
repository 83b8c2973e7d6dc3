/*
 * Answers whether a lock screen PIN code is set by reading the LockScreenStore, and serves as the
 * app graph's PinCodeManager. The graph builds it through the nested MetroFactory, which pulls its
 * three dependencies from providers when invoke runs. The @SingleIn scope makes the graph keep one
 * instance for the app.
 */
package io.element.android.features.lockscreen.impl.pin

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.storage.LockScreenStore
import io.element.android.libraries.cryptography.api.EncryptionDecryptionService
import io.element.android.libraries.cryptography.api.SecretKeyRepository
import kotlinx.coroutines.flow.Flow

/**
 * [PinCodeManager] over the [LockScreenStore], where the PIN code is kept encrypted with a key of
 * the [SecretKeyRepository].
 */
@SingleIn(AppScope::class)
@ContributesBinding(AppScope::class)
class DefaultPinCodeManager(
    private val secretKeyRepository: SecretKeyRepository,
    private val encryptionDecryptionService: EncryptionDecryptionService,
    private val lockScreenStore: LockScreenStore,
) : PinCodeManager {
    /**
     * Passes the store's flow through untouched. With PreferencesLockScreenStore bound as the
     * store, it emits true whenever an encoded PIN code is stored, and emits again on every change
     * to that store's data.
     */
    override fun hasPinCode(): Flow<Boolean> = lockScreenStore.hasPinCode()

    /** Generated factory: the graph creates DefaultPinCodeManager through it. */
    class MetroFactory private constructor(
        private val secretKeyRepository: Provider<SecretKeyRepository>,
        private val encryptionDecryptionService: Provider<EncryptionDecryptionService>,
        private val lockScreenStore: Provider<LockScreenStore>,
    ) : Factory<DefaultPinCodeManager> {
        // Each provider is called once here, so every invoke builds a new manager from the
        // instances the providers give at that moment.
        override fun invoke(): DefaultPinCodeManager = newInstance(secretKeyRepository(), encryptionDecryptionService(), lockScreenStore())

        companion object {
            @JvmStatic
            fun create(secretKeyRepository: Provider<SecretKeyRepository>, encryptionDecryptionService: Provider<EncryptionDecryptionService>, lockScreenStore: Provider<LockScreenStore>): Factory<DefaultPinCodeManager> = MetroFactory(secretKeyRepository, encryptionDecryptionService, lockScreenStore)

            @JvmStatic
            fun newInstance(secretKeyRepository: SecretKeyRepository, encryptionDecryptionService: EncryptionDecryptionService, lockScreenStore: LockScreenStore): DefaultPinCodeManager = DefaultPinCodeManager(secretKeyRepository, encryptionDecryptionService, lockScreenStore)
        }
    }
}
