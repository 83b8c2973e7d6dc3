/*
 * Contributes SignedOutNode's assisted factory to the app-scope map of AssistedNodeFactory
 * entries, under the SignedOutNode class key.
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
@Origin(SignedOutNode::class)
interface SignedOutNodeBindingContainer {
    /**
     * Mirrors the flow node's binding, so each node class gets its own map entry and factory.
     */
    @Binds
    @IntoMap
    @NodeKey(value = SignedOutNode::class)
    fun bindSignedOutNodeAssistedFactory(factory: SignedOutNodeAssistedFactory): AssistedNodeFactory<*>
}
