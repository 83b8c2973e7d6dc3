/*
 * Lets the graph create SetupBiometricNode from a build context and plugins. Impl forwards create
 * unchanged to the node's MetroFactory, so the plugins passed in, such as the setup flow's
 * callback, reach the node exactly as given.
 */
package io.element.android.features.lockscreen.impl.setup.biometric

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(SetupBiometricNode::class)
interface SetupBiometricNodeAssistedFactory : AssistedNodeFactory<SetupBiometricNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): SetupBiometricNode

    class Impl private constructor(
        private val delegateFactory: SetupBiometricNode.MetroFactory,
    ) : SetupBiometricNodeAssistedFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): SetupBiometricNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            // Wrapping one Impl in InstanceFactory makes the provider return that same object on
            // every call.
            @JvmStatic
            fun create(delegateFactory: SetupBiometricNode.MetroFactory): Provider<SetupBiometricNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
