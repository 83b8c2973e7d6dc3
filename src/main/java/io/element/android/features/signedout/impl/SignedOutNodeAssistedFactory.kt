/*
 * Lets callers create SignedOutNode with their own build context and plugins. Impl.create passes
 * both arguments unchanged to SignedOutNode.MetroFactory.invoke, which adds the presenter. The
 * companion's create wraps a single Impl in an InstanceFactory, so the graph can hand it out as a
 * Provider.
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
@Origin(SignedOutNode::class)
interface SignedOutNodeAssistedFactory : AssistedNodeFactory<SignedOutNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): SignedOutNode

    class Impl private constructor(
        private val delegateFactory: SignedOutNode.MetroFactory,
    ) : SignedOutNodeAssistedFactory {
        /**
         * No arguments are checked or changed here; everything the node needs besides these two
         * comes from the delegate.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): SignedOutNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(delegateFactory: SignedOutNode.MetroFactory): Provider<SignedOutNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
