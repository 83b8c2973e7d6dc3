/*
 * Registers the assisted factory for the lock screen setup flow node in the session-scoped Metro
 * graph, so the node can be created by looking up its class.
 */
package io.element.android.features.lockscreen.impl.setup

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
@Origin(value = LockScreenSetupFlowNode::class)
interface LockScreenSetupFlowNodeBindingContainer {
	/**
	 * The concrete assisted factory is bound as a wildcard AssistedNodeFactory in a map entry
	 * keyed by the node class.
	 */
	@NodeKey(LockScreenSetupFlowNode::class)
	@IntoMap
	@Binds
	fun bindLockScreenSetupFlowNodeAssistedFactory(factory: LockScreenSetupFlowNodeAssistedFactory): AssistedNodeFactory<*>
}
