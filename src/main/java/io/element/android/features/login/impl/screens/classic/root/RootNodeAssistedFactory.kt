/*
 * Lets node-creating code build RootNode through the generic AssistedNodeFactory contract without
 * calling its constructor. Impl hands each create call to RootNode.MetroFactory.
 */
package io.element.android.features.login.impl.screens.classic.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(RootNode::class)
interface RootNodeAssistedFactory : AssistedNodeFactory<RootNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): RootNode

    class Impl private constructor(
        private val delegateFactory: RootNode.MetroFactory,
    ) : RootNodeAssistedFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): RootNode = delegateFactory.invoke(buildContext, plugins)

        companion object {
            // Wraps one Impl in an InstanceFactory, so the returned Provider yields that same
            // factory object on every call.
            @JvmStatic
            fun create(delegateFactory: RootNode.MetroFactory): Provider<RootNodeAssistedFactory> = InstanceFactory(Impl(delegateFactory))
        }
    }
}
