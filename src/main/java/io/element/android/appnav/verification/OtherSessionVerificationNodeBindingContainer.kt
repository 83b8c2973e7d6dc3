/*
 * Adds OtherSessionVerificationNodeAssistedFactory to the app-scoped AssistedNodeFactory map under
 * the OtherSessionVerificationNode key. A lookup by that node class then returns this factory.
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
@Origin(OtherSessionVerificationNode::class)
@ContributesTo(AppScope::class)
interface OtherSessionVerificationNodeBindingContainer {
  @Binds
  @IntoMap
  @NodeKey(OtherSessionVerificationNode::class)
  fun bindOtherSessionVerificationNodeAssistedFactory(factory: OtherSessionVerificationNodeAssistedFactory): AssistedNodeFactory<*>
}
