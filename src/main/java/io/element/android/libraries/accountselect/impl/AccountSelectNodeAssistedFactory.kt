/*
 * Lets callers create AccountSelectNode from their build context and plugins. The interface
 * declares the assisted create, and Impl fulfils it through AccountSelectNode.MetroFactory. The
 * companion's create wraps a single Impl in an InstanceFactory, so the graph can supply it as a
 * Provider.
 */
package io.element.android.libraries.accountselect.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

/**
 * Node factory for AccountSelectNode; create hands both arguments unchanged to the MetroFactory.
 */
@AssistedFactory
@Origin(AccountSelectNode::class)
interface AccountSelectNodeAssistedFactory : AssistedNodeFactory<AccountSelectNode> {
    /**
     * Here the plugins carry the node's inputs and the caller's callback, as
     * DefaultAccountSelectEntryPoint packs them.
     */
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): AccountSelectNode

    class Impl private constructor(
        private val delegateFactory: AccountSelectNode.MetroFactory,
    ) : AccountSelectNodeAssistedFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): AccountSelectNode = delegateFactory.invoke(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(delegateFactory: AccountSelectNode.MetroFactory): Provider<AccountSelectNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
