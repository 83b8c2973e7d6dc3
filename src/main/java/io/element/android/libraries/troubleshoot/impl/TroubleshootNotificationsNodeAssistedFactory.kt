/*
 * Lets the node machinery build TroubleshootNotificationsNode from a BuildContext and a plugin
 * list. Impl wraps the node's MetroFactory and forwards every create call to it. The graph gets
 * the factory through the companion's create.
 */
package io.element.android.libraries.troubleshoot.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

/**
 * Node factory for TroubleshootNotificationsNode; create hands both arguments unchanged to the
 * MetroFactory.
 */
@AssistedFactory
@Origin(TroubleshootNotificationsNode::class)
interface TroubleshootNotificationsNodeAssistedFactory : AssistedNodeFactory<TroubleshootNotificationsNode> {
    /**
     * The plugins must hold exactly one NotificationTroubleShootEntryPoint.Callback, or the node's
     * constructor throws from single().
     */
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): TroubleshootNotificationsNode

    class Impl private constructor(
        private val delegateFactory: TroubleshootNotificationsNode.MetroFactory,
    ) : TroubleshootNotificationsNodeAssistedFactory {
        /**
         * Nothing is cached: each call builds a new node.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): TroubleshootNotificationsNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            // InstanceFactory hands back the Impl it was given, so one Impl, and one delegate
            // factory, serve every request.
            @JvmStatic
            fun create(delegateFactory: TroubleshootNotificationsNode.MetroFactory): Provider<TroubleshootNotificationsNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
