/*
 * Adapts assisted injection for SignedOutFlowNode to the shared AssistedNodeFactory type. Impl
 * passes create straight to the node's MetroFactory, with the build context and plugins unchanged.
 * The companion wraps one Impl in an InstanceFactory, so the graph's Provider hands out that same
 * instance each time.
 */
package io.element.android.features.signedout.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(SignedOutFlowNode::class)
interface SignedOutFlowNodeAssistedFactory : AssistedNodeFactory<SignedOutFlowNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): SignedOutFlowNode

    class Impl private constructor(
        private val delegateFactory: SignedOutFlowNode.MetroFactory,
    ) : SignedOutFlowNodeAssistedFactory {
        /**
         * All node construction happens in the delegate; this layer only forwards the two
         * arguments.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): SignedOutFlowNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(delegateFactory: SignedOutFlowNode.MetroFactory): Provider<SignedOutFlowNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
