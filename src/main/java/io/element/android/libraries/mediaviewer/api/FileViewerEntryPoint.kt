package io.element.android.libraries.mediaviewer.api

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.FeatureEntryPoint
import io.element.android.libraries.architecture.NodeInputs

/**
 * Creates the screen that shows the text of a file of the app.
 */
interface FileViewerEntryPoint : FeatureEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, params: Params, callback: Callback): Node

    /** The file to show, by its path. */
    data class Params(val path: String) : NodeInputs

    interface Callback : Plugin {
        /** The user leaves the screen. */
        fun onDone()
    }
}
