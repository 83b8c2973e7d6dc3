/*
 * Lets the graph create LockScreenSetupFlowNode from a build context and plugins, the two
 * arguments it cannot supply itself. Impl only forwards create to the node's MetroFactory.
 */
package io.element.android.features.lockscreen.impl.setup

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(LockScreenSetupFlowNode::class)
interface LockScreenSetupFlowNodeAssistedFactory : AssistedNodeFactory<LockScreenSetupFlowNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): LockScreenSetupFlowNode

    class Impl private constructor(
        private val delegateFactory: LockScreenSetupFlowNode.MetroFactory,
    ) : LockScreenSetupFlowNodeAssistedFactory {
        /**
         * No extra work happens here; the node's own factory decides the remaining constructor
         * arguments.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): LockScreenSetupFlowNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            // InstanceFactory holds one Impl, so every request for this assisted factory through
            // the provider yields that same object.
            @JvmStatic
            fun create(delegateFactory: LockScreenSetupFlowNode.MetroFactory): Provider<LockScreenSetupFlowNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
