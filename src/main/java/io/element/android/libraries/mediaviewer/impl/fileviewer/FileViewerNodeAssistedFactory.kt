/*
 * Lets the node system build a FileViewerNode from a build context and plugins. Impl wraps the
 * node's MetroFactory and is handed out as a provider of one fixed instance.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

/**
 * Node factory for FileViewerNode; create hands both arguments unchanged to the MetroFactory.
 */
@AssistedFactory
@Origin(FileViewerNode::class)
interface FileViewerNodeAssistedFactory : AssistedNodeFactory<FileViewerNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): FileViewerNode

    class Impl private constructor(
        private val delegateFactory: FileViewerNode.MetroFactory,
    ) : FileViewerNodeAssistedFactory {
        /**
         * Adds no checks of its own: a plugin list without exactly one Params and one Callback
         * makes the node constructor throw.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): FileViewerNode = delegateFactory.invoke(buildContext, plugins)

        companion object {
            // InstanceFactory returns this same Impl every time, so one factory serves every node
            // it creates.
            @JvmStatic
            fun create(delegateFactory: FileViewerNode.MetroFactory): Provider<FileViewerNodeAssistedFactory> = InstanceFactory(Impl(delegateFactory))
        }
    }
}
