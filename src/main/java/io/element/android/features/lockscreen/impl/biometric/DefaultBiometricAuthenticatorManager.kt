/*
 * One app-scoped object holding the application context, the lock screen store and config, the
 * encryption service, the secret key repository and the app coroutine scope. It is created only
 * through its nested MetroFactory, and DefaultLockScreenService receives it as a constructor
 * dependency.
 */
package io.element.android.features.lockscreen.impl.biometric

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.LockScreenConfig
import io.element.android.features.lockscreen.impl.storage.LockScreenStore
import io.element.android.libraries.cryptography.api.EncryptionDecryptionService
import io.element.android.libraries.cryptography.api.SecretKeyRepository
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import kotlinx.coroutines.CoroutineScope

/**
 * Graph-only in this slice: the biometric unlock prompt lies outside it.
 */
@SingleIn(AppScope::class)
class DefaultBiometricAuthenticatorManager(
    @ApplicationContext private val context: Context,
    private val lockScreenStore: LockScreenStore,
    private val lockScreenConfig: LockScreenConfig,
    private val encryptionDecryptionService: EncryptionDecryptionService,
    private val secretKeyRepository: SecretKeyRepository,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
) {
    /** Generated factory: the graph creates DefaultBiometricAuthenticatorManager through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val lockScreenStore: Provider<LockScreenStore>,
        private val lockScreenConfig: Provider<LockScreenConfig>,
        private val encryptionDecryptionService: Provider<EncryptionDecryptionService>,
        private val secretKeyRepository: Provider<SecretKeyRepository>,
        private val coroutineScope: Provider<CoroutineScope>,
    ) : Factory<DefaultBiometricAuthenticatorManager> {
        /**
         * Resolves all six providers on every call, in constructor order, and returns a new
         * object; nothing here keeps it for reuse.
         */
        override fun invoke(): DefaultBiometricAuthenticatorManager = newInstance(context(), lockScreenStore(), lockScreenConfig(), encryptionDecryptionService(), secretKeyRepository(), coroutineScope())

        /**
         * Static entry points: create returns the factory, and newInstance builds directly from
         * values.
         */
        companion object {
            // Stores the providers unresolved, so the store, the key repository and the scope are
            // fetched only when invoke runs.
            @JvmStatic
            fun create(context: Provider<Context>, lockScreenStore: Provider<LockScreenStore>, lockScreenConfig: Provider<LockScreenConfig>, encryptionDecryptionService: Provider<EncryptionDecryptionService>, secretKeyRepository: Provider<SecretKeyRepository>, coroutineScope: Provider<CoroutineScope>): Factory<DefaultBiometricAuthenticatorManager> = MetroFactory(context, lockScreenStore, lockScreenConfig, encryptionDecryptionService, secretKeyRepository, coroutineScope)

            // Every parameter type differs, so a misordered argument fails to compile; adding a
            // dependency means editing the fields, create, invoke and this method together.
            @JvmStatic
            fun newInstance(context: Context, lockScreenStore: LockScreenStore, lockScreenConfig: LockScreenConfig, encryptionDecryptionService: EncryptionDecryptionService, secretKeyRepository: SecretKeyRepository, coroutineScope: CoroutineScope): DefaultBiometricAuthenticatorManager = DefaultBiometricAuthenticatorManager(context, lockScreenStore, lockScreenConfig, encryptionDecryptionService, secretKeyRepository, coroutineScope)
        }
    }
}
