/*
 * Contributes SignedOutFlowNode's assisted factory to the app-scope map of AssistedNodeFactory
 * entries, keyed by the node class.
 */
package io.element.android.features.signedout.impl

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
@Origin(SignedOutFlowNode::class)
interface SignedOutFlowNodeBindingContainer {
    /**
     * Binds adds no logic; it exposes the factory under the wider AssistedNodeFactory<*> type, so
     * factories for different node types can share one map.
     */
    @Binds
    @IntoMap
    @NodeKey(value = SignedOutFlowNode::class)
    fun bindSignedOutFlowNodeAssistedFactory(factory: SignedOutFlowNodeAssistedFactory): AssistedNodeFactory<*>
}
