/*
 * Builds the notification troubleshooting screen under a parent node. It looks up the factory
 * registered for TroubleshootNotificationsNode in the parent's node factory map, then creates the
 * node with the caller's callback as its only plugin.
 */
package io.element.android.libraries.troubleshoot.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.bindings
import io.element.android.libraries.troubleshoot.api.NotificationTroubleShootEntryPoint

@ContributesBinding(AppScope::class)
class DefaultNotificationTroubleShootEntryPoint : NotificationTroubleShootEntryPoint {
    override fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        callback: NotificationTroubleShootEntryPoint.Callback
    ): Node {
        // The callback reaches the created node as its single plugin.
        val plugins = listOf(callback)
        val bindings = parentNode.bindings<NodeFactoriesBindings>()
        // The lookup fails with an error when the parent's bindings hold no factory under this
        // class key.
        val nodeFactory = bindings.nodeFactories()[TroubleshootNotificationsNode::class]
            ?: error("Cannot find NodeFactory for ${TroubleshootNotificationsNode::class.java.name}.")
        // The cast does not check the type argument, so the map entry must really produce this
        // node type.
        @Suppress("UNCHECKED_CAST")
        val castedNodeFactory = nodeFactory as? AssistedNodeFactory<TroubleshootNotificationsNode>
        val node = castedNodeFactory?.create(buildContext, plugins)
        return node as TroubleshootNotificationsNode
    }
}
