/*
 * Adds DeveloperSettingsNode's assisted factory to the session-scoped dependency graph as an
 * AssistedNodeFactory map entry keyed by the node class, so that code looking up factories by node
 * type can create this node.
 */
package io.element.android.features.preferences.impl.developer

import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey
import io.element.android.libraries.di.SessionScope

/**
 * Contributing to SessionScope makes this map entry available to graphs built for that scope.
 */
@Origin(DeveloperSettingsNode::class)
@ContributesTo(SessionScope::class)
@BindingContainer
interface DeveloperSettingsNodeBindingContainer {
    // Binding declaration only; the DI graph supplies the implementation.
    @Binds
    @IntoMap
    @NodeKey(DeveloperSettingsNode::class)
    fun bindDeveloperSettingsNodeAssistedFactory(
        factory: DeveloperSettingsNodeAssistedFactory
    ): AssistedNodeFactory<*> = error("Never called")
}
