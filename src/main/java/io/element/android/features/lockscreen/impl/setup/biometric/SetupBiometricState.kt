package io.element.android.features.lockscreen.impl.setup.biometric

data class SetupBiometricState(
    /** Set once the user has chosen, so the flow moves on. */
    val isBiometricSetupDone: Boolean,
    val eventSink: (SetupBiometricEvent) -> Unit,
)

sealed interface SetupBiometricEvent {
    data object AllowBiometric : SetupBiometricEvent

    data object UsePin : SetupBiometricEvent
}
