/*
 * Builds the file viewer node for a caller. It looks up the factory registered for FileViewerNode
 * in the parent node's bindings and passes it the params and callback as plugins. No node is
 * constructed here directly, so the result depends on that class having an entry in the factory
 * map.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding

import io.element.android.libraries.architecture.bindings
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.mediaviewer.api.FileViewerEntryPoint

@ContributesBinding(AppScope::class)
class DefaultFileViewerEntryPoint : FileViewerEntryPoint {
    override fun createNode(parentNode: Node, buildContext: BuildContext, params: FileViewerEntryPoint.Params, callback: FileViewerEntryPoint.Callback): Node {
        // Params and callback go to the factory together in this one plugin list.
        val plugins = listOf(params, callback)
        val nodeClass = FileViewerNode::class
        // The lookup is keyed by the class object, and a missing entry fails at once with the
        // class name instead of yielding null.
        val nodeFactory = parentNode.bindings<NodeFactoriesBindings>()
            .nodeFactories()[nodeClass]
            ?: error("Cannot find NodeFactory for ${nodeClass.java.name}.")
        // The cast throws a ClassCastException if the factory produces a node of another type.
        return nodeFactory
            .create(buildContext, plugins) as FileViewerNode
    }
}
