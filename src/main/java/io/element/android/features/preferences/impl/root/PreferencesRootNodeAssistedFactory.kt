/*
 * Gives the node graph a way to create PreferencesRootNode from a build context and plugins: Impl
 * forwards create to the node's MetroFactory, and the companion wraps one Impl in an
 * InstanceFactory, so that provider hands back the same Impl each time.
 */
package io.element.android.features.preferences.impl.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(PreferencesRootNode::class)
fun interface PreferencesRootNodeAssistedFactory : AssistedNodeFactory<PreferencesRootNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): PreferencesRootNode

    class Impl private constructor(
        private val delegateFactory: PreferencesRootNode.MetroFactory,
    ) : PreferencesRootNodeAssistedFactory {
        /**
         * Adds nothing of its own; the presenter comes from the delegate's provider.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): PreferencesRootNode = delegateFactory.invoke(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(delegateFactory: PreferencesRootNode.MetroFactory): Provider<PreferencesRootNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
