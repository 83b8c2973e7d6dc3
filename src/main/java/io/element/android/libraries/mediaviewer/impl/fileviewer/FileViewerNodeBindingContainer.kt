/*
 * Registers FileViewerNode's assisted factory in the app-scope map of node factories, keyed by
 * that node class. This is the map the entry point reads when it creates the node.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin

import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey

@BindingContainer
@ContributesTo(scope = AppScope::class)
@Origin(FileViewerNode::class)
public interface FileViewerNodeBindingContainer {
    /**
     * No body is needed: the given factory itself becomes the map entry, seen as
     * AssistedNodeFactory of any type.
     */
    @Binds
    @IntoMap
    @NodeKey(FileViewerNode::class)
    public fun bindFileViewerNodeAssistedFactory(factory: FileViewerNodeAssistedFactory): AssistedNodeFactory<*>
}
