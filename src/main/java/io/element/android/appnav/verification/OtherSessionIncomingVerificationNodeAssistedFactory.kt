/*
 * Provides the assisted factory that builds OtherSessionIncomingVerificationNode. Impl passes the
 * build context and plugin list unchanged to the node's MetroFactory, so each create call returns
 * a new node from that delegate.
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
@Origin(OtherSessionIncomingVerificationNode::class)
interface OtherSessionIncomingVerificationNodeAssistedFactory : AssistedNodeFactory<OtherSessionIncomingVerificationNode> {
  class Impl private constructor(
    private val delegateFactory: OtherSessionIncomingVerificationNode.MetroFactory,
  ) : OtherSessionIncomingVerificationNodeAssistedFactory {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): OtherSessionIncomingVerificationNode =
      delegateFactory.invoke(buildContext, plugins)

    companion object {
      // This is the only way to get an Impl, because its constructor is private. InstanceFactory
      // wraps that single instance, so the Provider always returns the same factory.
      @JvmStatic
      fun create(delegateFactory: OtherSessionIncomingVerificationNode.MetroFactory):
          Provider<OtherSessionIncomingVerificationNodeAssistedFactory> =
            InstanceFactory(Impl(delegateFactory))
    }
  }
}
