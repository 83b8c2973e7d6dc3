/*
 * The assisted factory through which navigation builds DeveloperSettingsNode from a build context
 * and a list of plugins. Impl forwards each call to the node's generated factory. Its create wraps
 * one Impl in an instance provider for the graph.
 */
package io.element.android.features.preferences.impl.developer

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(DeveloperSettingsNode::class)
interface DeveloperSettingsNodeAssistedFactory : AssistedNodeFactory<DeveloperSettingsNode> {
    /**
     * Narrows the generic node factory to return DeveloperSettingsNode.
     */
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): DeveloperSettingsNode

    class Impl private constructor(
        private val delegateFactory: DeveloperSettingsNode.MetroFactory,
    ) : DeveloperSettingsNodeAssistedFactory {
        /**
         * Forwards both arguments unchanged, so each call yields a new node.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): DeveloperSettingsNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            // Builds one Impl and hands it out through an InstanceFactory.
            @JvmStatic
            fun create(delegateFactory: DeveloperSettingsNode.MetroFactory): Provider<DeveloperSettingsNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
