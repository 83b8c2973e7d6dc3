package io.element.android.libraries.troubleshoot.api

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.FeatureEntryPoint

/**
 * Creates the screen that checks why notifications do not arrive.
 */
interface NotificationTroubleShootEntryPoint : FeatureEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: Callback): Node

    interface Callback : Plugin {
        /** The user leaves the screen. */
        fun onDone()
    }
}
