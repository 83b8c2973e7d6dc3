/*
 * Builds the flow node for linking a new device under a given parent node. createNode reads the
 * map of assisted node factories from the parent's bindings, picks the one keyed by
 * LinkNewDeviceFlowNode, and calls it with the build context and the caller's callback. The nested
 * MetroFactory lets the dependency graph build the entry point itself within the session scope.
 */
package io.element.android.features.linknewdevice.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.linknewdevice.api.LinkNewDeviceEntryPoint
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.bindings
import io.element.android.libraries.di.SessionScope

@ContributesBinding(SessionScope::class)
class DefaultLinkNewDeviceEntryPoint : LinkNewDeviceEntryPoint {
    override fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        callback: LinkNewDeviceEntryPoint.Callback,
    ): Node {
        // Look up the assisted factory registered for the flow node and build it with the callback as plugin
        val nodeFactory = parentNode.bindings<NodeFactoriesBindings>()
            .nodeFactories()[LinkNewDeviceFlowNode::class]
            ?: error("Cannot find NodeFactory for ${LinkNewDeviceFlowNode::class.java.name}.")
        // A safe cast turns a factory of another type into null, so nothing is created on the next
        // line.
        @Suppress("UNCHECKED_CAST")
        val castedNodeFactory = nodeFactory as? AssistedNodeFactory<LinkNewDeviceFlowNode>
        val node = castedNodeFactory?.create(buildContext, listOf(callback))
        // This cast throws when node is null, so an unusable factory fails here rather than
        // returning null.
        return node as LinkNewDeviceFlowNode
    }

    /** Generated factory: the graph creates DefaultLinkNewDeviceEntryPoint through it. */
    class MetroFactory private constructor() : Factory<DefaultLinkNewDeviceEntryPoint> {
        /**
         * Each call builds a new entry point, with nothing cached between calls.
         */
        override fun invoke(): DefaultLinkNewDeviceEntryPoint = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultLinkNewDeviceEntryPoint> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultLinkNewDeviceEntryPoint = DefaultLinkNewDeviceEntryPoint()
        }
    }
}
