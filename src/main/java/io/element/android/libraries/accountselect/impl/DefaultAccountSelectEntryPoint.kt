/*
 * Creates the account-select node for a caller. The permalink, as the node's inputs, and the
 * callback both go into the plugin list. The factory registered for AccountSelectNode is then
 * found in the nearest graph at or above the parent node, and that factory creates the node.
 */
package io.element.android.libraries.accountselect.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import io.element.android.libraries.accountselect.api.AccountSelectEntryPoint
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.bindings

@ContributesBinding(AppScope::class)
class DefaultAccountSelectEntryPoint : AccountSelectEntryPoint {
    override fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        params: AccountSelectEntryPoint.Params,
        callback: AccountSelectEntryPoint.Callback,
    ): Node {
        // The node receives its inputs and the callback only through this plugin list.
        val plugins = listOf(AccountSelectNode.Inputs(params.permalinkData), callback)
        val nodeClass = AccountSelectNode::class
        // Throws IllegalStateException when no factory is registered under the AccountSelectNode key.
        val nodeFactory = parentNode.bindings<NodeFactoriesBindings>()
            .nodeFactories()[nodeClass]
            ?: error("Cannot find NodeFactory for ${nodeClass.java.name}.")
        // The map's factories are typed AssistedNodeFactory<*>, so the result must be cast; a
        // factory under this key that builds another node class would fail the cast.
        return nodeFactory.create(buildContext, plugins) as AccountSelectNode
    }
}
