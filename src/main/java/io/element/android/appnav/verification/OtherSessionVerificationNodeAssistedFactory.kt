/*
 * Provides the assisted factory for OtherSessionVerificationNode. The injection graph receives a
 * Provider around one Impl, which sends every create call to the node's MetroFactory.
 */
package io.element.android.appnav.verification

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory
import kotlin.jvm.JvmStatic

@AssistedFactory
@Origin(OtherSessionVerificationNode::class)
interface OtherSessionVerificationNodeAssistedFactory : AssistedNodeFactory<OtherSessionVerificationNode> {
  class Impl private constructor(
    private val delegateFactory: OtherSessionVerificationNode.MetroFactory,
  ) : OtherSessionVerificationNodeAssistedFactory {
    /**
     * Nothing is cached or checked here. The build context and plugins go straight to the
     * delegate, so each call returns whatever node the delegate builds.
     */
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): OtherSessionVerificationNode =
      delegateFactory.invoke(buildContext, plugins)

    companion object {
      // Impl has a private constructor, so this is the only way to make one. InstanceFactory
      // returns that same Impl on every lookup.
      @JvmStatic
      fun create(delegateFactory: OtherSessionVerificationNode.MetroFactory):
          Provider<OtherSessionVerificationNodeAssistedFactory> = InstanceFactory(Impl(delegateFactory))
    }
  }
}
