/*
 * Builds the signed-out flow node by looking up its assisted factory in the parent's node-factory
 * map, keyed by SignedOutFlowNode's class. It then invokes that factory with the given build
 * context and no plugins. The class is bound as the app-scope SignedOutEntryPoint, and the graph
 * creates it through MetroFactory.
 */
package io.element.android.features.signedout.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.signedout.api.SignedOutEntryPoint
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.bindings

@ContributesBinding(AppScope::class)
class DefaultSignedOutEntryPoint : SignedOutEntryPoint {
    override fun createNode(parentNode: Node, buildContext: BuildContext): Node {
        // Factories are read from the parent node's bindings, so the parent must expose
        // NodeFactoriesBindings.
        val bindings: NodeFactoriesBindings = parentNode.bindings(NodeFactoriesBindings::class.java)
        val nodeClass = SignedOutFlowNode::class
        // A missing map entry fails at once with the class name instead of returning null.
        val nodeFactory = bindings.nodeFactories()[nodeClass]
            ?: error("Cannot find NodeFactory for ${nodeClass.java.name}.")
        @Suppress("UNCHECKED_CAST")
        val castedNodeFactory = nodeFactory as? AssistedNodeFactory<SignedOutFlowNode>
        // If the entry is not an AssistedNodeFactory, the as? cast yields null, so node is null
        // and the cast on return throws.
        val node = castedNodeFactory?.create(buildContext, emptyList<Plugin>())
        return node as SignedOutFlowNode
    }

    /** Generated factory: the graph creates DefaultSignedOutEntryPoint through it. */
    class MetroFactory private constructor() : Factory<DefaultSignedOutEntryPoint> {
        /**
         * Each invoke builds a new instance; nothing is cached here.
         */
        override fun invoke(): DefaultSignedOutEntryPoint = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultSignedOutEntryPoint> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultSignedOutEntryPoint = DefaultSignedOutEntryPoint()
        }
    }
}
