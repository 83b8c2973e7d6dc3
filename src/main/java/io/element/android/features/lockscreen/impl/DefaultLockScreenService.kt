/*
 * Provides the app-wide LockScreenService. Whether a PIN code is set up comes straight from
 * PinCodeManager, and handleSecureFlag turns each answer into the window's secure flag. The nested
 * MetroFactory builds the service from seven providers and resolves them only when an instance is
 * requested.
 */
package io.element.android.features.lockscreen.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.api.LockScreenService
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.pin.PinCodeManager
import io.element.android.features.lockscreen.impl.storage.LockScreenStore
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver
import io.element.android.services.appnavstate.api.AppForegroundStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * One instance per app scope, and the graph hands it out wherever a LockScreenService is
 * requested.
 */
@SingleIn(AppScope::class)
@ContributesBinding(AppScope::class)
class DefaultLockScreenService(
    private val lockScreenConfig: LockScreenConfig,
    private val lockScreenStore: LockScreenStore,
    private val pinCodeManager: PinCodeManager,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
    private val sessionObserver: SessionObserver,
    private val appForegroundStateService: AppForegroundStateService,
    private val biometricAuthenticatorManager: DefaultBiometricAuthenticatorManager,
) : LockScreenService {
    /**
     * Returns the manager's flow itself, so collectors see each value as it is emitted, with no
     * caching or filtering in between.
     */
    override fun isPinSetup(): Flow<Boolean> = pinCodeManager.hasPinCode()

    /** Generated factory: the graph creates DefaultLockScreenService through it. */
    class MetroFactory private constructor(
        private val lockScreenConfig: Provider<LockScreenConfig>,
        private val lockScreenStore: Provider<LockScreenStore>,
        private val pinCodeManager: Provider<PinCodeManager>,
        private val coroutineScope: Provider<CoroutineScope>,
        private val sessionObserver: Provider<SessionObserver>,
        private val appForegroundStateService: Provider<AppForegroundStateService>,
        private val biometricAuthenticatorManager: Provider<DefaultBiometricAuthenticatorManager>,
    ) : Factory<DefaultLockScreenService> {
        // Resolves all seven providers on every call, in constructor order; since every parameter
        // type differs, a mismatched order fails to compile rather than wiring in the wrong
        // object.
        override fun invoke(): DefaultLockScreenService = newInstance(lockScreenConfig(), lockScreenStore(), pinCodeManager(), coroutineScope(), sessionObserver(), appForegroundStateService(), biometricAuthenticatorManager())

        companion object {
            // Keeps the providers unresolved, so dependencies such as the PIN code manager are
            // fetched only when invoke runs.
            @JvmStatic
            fun create(lockScreenConfig: Provider<LockScreenConfig>, lockScreenStore: Provider<LockScreenStore>, pinCodeManager: Provider<PinCodeManager>, coroutineScope: Provider<CoroutineScope>, sessionObserver: Provider<SessionObserver>, appForegroundStateService: Provider<AppForegroundStateService>, biometricAuthenticatorManager: Provider<DefaultBiometricAuthenticatorManager>): Factory<DefaultLockScreenService> = MetroFactory(lockScreenConfig, lockScreenStore, pinCodeManager, coroutineScope, sessionObserver, appForegroundStateService, biometricAuthenticatorManager)

            // Calls the constructor positionally, so adding or removing a dependency means
            // changing the fields, create, invoke and this method together.
            @JvmStatic
            fun newInstance(lockScreenConfig: LockScreenConfig, lockScreenStore: LockScreenStore, pinCodeManager: PinCodeManager, coroutineScope: CoroutineScope, sessionObserver: SessionObserver, appForegroundStateService: AppForegroundStateService, biometricAuthenticatorManager: DefaultBiometricAuthenticatorManager): DefaultLockScreenService = DefaultLockScreenService(lockScreenConfig, lockScreenStore, pinCodeManager, coroutineScope, sessionObserver, appForegroundStateService, biometricAuthenticatorManager)
        }
    }
}
