/*
 * Adds OtherSessionIncomingVerificationNodeAssistedFactory to the app-scoped map of
 * AssistedNodeFactory entries, keyed by the OtherSessionIncomingVerificationNode class. Code that
 * reads this map can then find the factory for that node type.
 */
package io.element.android.appnav.verification

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey

@BindingContainer
@Origin(OtherSessionIncomingVerificationNode::class)
@ContributesTo(AppScope::class)
interface OtherSessionIncomingVerificationNodeBindingContainer {
  @Binds
  @IntoMap
  @NodeKey(OtherSessionIncomingVerificationNode::class)
  fun bindOtherSessionIncomingVerificationNodeAssistedFactory(
    factory: OtherSessionIncomingVerificationNodeAssistedFactory,
  ): AssistedNodeFactory<*>
}
