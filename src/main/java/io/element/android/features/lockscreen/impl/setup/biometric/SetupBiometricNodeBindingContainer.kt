/*
 * Registers the assisted factory for SetupBiometricNode in the session-scoped Metro graph, so that
 * node can be created by looking up its class.
 */
package io.element.android.features.lockscreen.impl.setup.biometric

import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin

import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey
import io.element.android.libraries.di.SessionScope

@BindingContainer
@ContributesTo(SessionScope::class)
@Origin(value = SetupBiometricNode::class)
interface SetupBiometricNodeBindingContainer {
	/**
	 * The binding adds one AssistedNodeFactory map entry, keyed by SetupBiometricNode through
	 * NodeKey.
	 */
	@NodeKey(SetupBiometricNode::class)
	@IntoMap
	@Binds
	fun bindSetupBiometricNodeAssistedFactory(factory: SetupBiometricNodeAssistedFactory): AssistedNodeFactory<*>
}
