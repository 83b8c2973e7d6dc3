/*
 * Builds LinkNewDeviceFlowNode from a build context and plugins that are known only when
 * navigating: Impl forwards each create call to the node's MetroFactory.
 */
package io.element.android.features.linknewdevice.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(LinkNewDeviceFlowNode::class)
interface LinkNewDeviceFlowNodeAssistedFactory : AssistedNodeFactory<LinkNewDeviceFlowNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): LinkNewDeviceFlowNode

    class Impl private constructor(
        private val delegateFactory: LinkNewDeviceFlowNode.MetroFactory,
    ) : LinkNewDeviceFlowNodeAssistedFactory {
        /**
         * Passes both arguments through unchanged, so every call yields a new node.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): LinkNewDeviceFlowNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            // Wraps one Impl in an InstanceFactory, so the provider hands out that same factory
            // object every time.
            @JvmStatic
            fun create(delegateFactory: LinkNewDeviceFlowNode.MetroFactory): Provider<LinkNewDeviceFlowNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
