/*
 * Puts the assisted factory for TroubleshootNotificationsNode into the session-scoped map of node
 * factories, keyed by the node class. The entry point reads this map to build the node.
 */
package io.element.android.libraries.troubleshoot.impl

import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey
import io.element.android.libraries.di.SessionScope

@ContributesTo(SessionScope::class)
@BindingContainer
@Origin(TroubleshootNotificationsNode::class)
interface TroubleshootNotificationsNodeBindingContainer {

    /**
     * The given factory itself becomes the map value.
     */
    @Binds
    @IntoMap
    @NodeKey(TroubleshootNotificationsNode::class)
    fun bindTroubleshootNotificationsNodeAssistedFactory(factory: TroubleshootNotificationsNodeAssistedFactory): AssistedNodeFactory<*>
}
