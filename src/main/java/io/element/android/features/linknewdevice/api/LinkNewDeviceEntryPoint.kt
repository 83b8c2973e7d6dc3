package io.element.android.features.linknewdevice.api

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.FeatureEntryPoint

/**
 * Entry point of the flow that links a new device to the account.
 */
interface LinkNewDeviceEntryPoint : FeatureEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: Callback): Node

    /** Handed to the flow as a plugin. */
    interface Callback : Plugin
}
