/*
 * Lets the graph create OnBoardingNode from a build context and plugins. Impl forwards create to
 * the node's MetroFactory, which adds the presenter factory the graph supplies.
 */
package io.element.android.features.login.impl.screens.onboarding

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(OnBoardingNode::class)
interface OnBoardingNodeAssistedFactory : AssistedNodeFactory<OnBoardingNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): OnBoardingNode

    class Impl private constructor(
        private val delegateFactory: OnBoardingNode.MetroFactory,
    ) : OnBoardingNodeAssistedFactory {
        /**
         * The plugins pass through unchanged, so any Params among them is the one the node's
         * presenter is built with.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): OnBoardingNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            // One Impl sits inside InstanceFactory, so the provider returns the same object each
            // time.
            @JvmStatic
            fun create(delegateFactory: OnBoardingNode.MetroFactory): Provider<OnBoardingNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
