/*
 * Adds PreferencesRootNode's assisted factory to the session graph's map of node factories, keyed
 * by the node class, so a lookup by that class returns this factory as an AssistedNodeFactory.
 */
package io.element.android.features.preferences.impl.root

import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey
import io.element.android.libraries.di.SessionScope

/**
 * Contributed to SessionScope, so this map entry exists only in session-scoped graphs.
 */
@BindingContainer
@ContributesTo(scope = SessionScope::class)
@Origin(PreferencesRootNode::class)
interface PreferencesRootNodeBindingContainer {
    // Binding declaration only; the DI graph never invokes this body.
    @Binds
    @IntoMap
    @NodeKey(PreferencesRootNode::class)
    fun bindPreferencesRootNodeAssistedFactory(factory: PreferencesRootNodeAssistedFactory): AssistedNodeFactory<*> = error("Never called")
}
