/*
 * Adds RootNodeAssistedFactory to the app-scope map of node factories under RootNode's class key,
 * so a lookup by that key finds how to build this node.
 */
package io.element.android.features.login.impl.screens.classic.root

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey

@BindingContainer
@ContributesTo(AppScope::class)
@Origin(RootNode::class)
interface RootNodeBindingContainer {
    /**
     * Only exposes the existing factory as AssistedNodeFactory<*> and creates no new object.
     */
    @Binds
    @IntoMap
    @NodeKey(RootNode::class)
    fun bindRootNodeAssistedFactory(factory: RootNodeAssistedFactory): AssistedNodeFactory<*>
}
