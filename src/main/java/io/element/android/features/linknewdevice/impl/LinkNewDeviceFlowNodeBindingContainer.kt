/*
 * Adds LinkNewDeviceFlowNode's assisted factory to the session-scoped map of node factories, keyed
 * by the node class, which is the map that createNode reads.
 */
package io.element.android.features.linknewdevice.impl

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
@Origin(LinkNewDeviceFlowNode::class)
interface LinkNewDeviceFlowNodeBindingContainer {
    /**
     * If this entry is missing, the map lookup in createNode finds nothing and error() throws.
     */
    @Binds
    @IntoMap
    @NodeKey(LinkNewDeviceFlowNode::class)
    fun bindLinkNewDeviceFlowNodeAssistedFactory(factory: LinkNewDeviceFlowNodeAssistedFactory): AssistedNodeFactory<*>
}
