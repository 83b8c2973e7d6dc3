/*
 * Turns the user's choice on the biometric setup screen into a stored setting and a done flag.
 * Each event launches a write to the LockScreenStore. Only after that write returns does the state
 * report the setup as done, which is what the flow waits for before moving on.
 */
package io.element.android.features.lockscreen.impl.setup.biometric

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.storage.LockScreenStore
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.launch

/**
 * Keeps the user's choice of biometric unlock in the [LockScreenStore]; the setup is done once it
 * is kept.
 */
class SetupBiometricPresenter(
    private val lockScreenStore: LockScreenStore,
) : Presenter<SetupBiometricState> {
    @Composable
    override fun present(): SetupBiometricState {
        val coroutineScope = rememberCoroutineScope()
        // Kept with remember only, so it starts false again if the composition is rebuilt from
        // scratch.
        var isBiometricSetupDone by remember { mutableStateOf(false) }

        fun handleEvent(event: SetupBiometricEvent) {
            // Any event other than AllowBiometric, which here means UsePin, stores false.
            val isAllowed = event == SetupBiometricEvent.AllowBiometric
            // The scope belongs to the composition: if the composition leaves before the write
            // returns, the coroutine is cancelled and the done flag stays false. Two quick taps
            // launch two separate writes.
            coroutineScope.launch {
                lockScreenStore.setIsBiometricUnlockAllowed(isAllowed)
                isBiometricSetupDone = true
            }
        }

        return SetupBiometricState(
            isBiometricSetupDone = isBiometricSetupDone,
            eventSink = ::handleEvent,
        )
    }

    /** Generated factory: the graph creates SetupBiometricPresenter through it. */
    class MetroFactory private constructor(
        private val lockScreenStore: Provider<LockScreenStore>,
    ) : Factory<SetupBiometricPresenter> {
        override fun invoke(): SetupBiometricPresenter = newInstance(lockScreenStore())

        companion object {
            @JvmStatic
            fun create(lockScreenStore: Provider<LockScreenStore>): Factory<SetupBiometricPresenter> = MetroFactory(lockScreenStore)

            @JvmStatic
            fun newInstance(lockScreenStore: LockScreenStore): SetupBiometricPresenter = SetupBiometricPresenter(lockScreenStore)
        }
    }
}
