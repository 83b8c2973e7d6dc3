/*
 * Adds AccountSelectNodeAssistedFactory to the app-scoped map of AssistedNodeFactory values, keyed
 * by the AccountSelectNode class through NodeKey. Code that asks the map for the AccountSelectNode
 * key gets this factory and uses it to build the node. The binding method only declares the
 * mapping for @Binds, and its body throws if anything invokes it directly. BindsMirror restates
 * the same map binding with CallableMetadata and is hidden from source.
 */
package io.element.android.libraries.accountselect.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.internal.CallableMetadata
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey
import kotlin.DeprecationLevel

@BindingContainer
@ContributesTo(
  scope = AppScope::class,
)
@Origin(
  value = AccountSelectNode::class,
)
public interface AccountSelectNodeBindingContainer {
  /**
   * This entry is what lets AccountSelectNode be resolved by its class, and it needs
   * AccountSelectNodeAssistedFactory to be available in the graph.
   */
  @Binds
  @IntoMap
  @NodeKey(value = AccountSelectNode::class)
  public fun bindAccountSelectNodeAssistedFactory(factory: AccountSelectNodeAssistedFactory): AssistedNodeFactory<*> =
    error("Never called")

  /**
   * With level HIDDEN, this class cannot be referenced from Kotlin source, so the only usable
   * declaration is the one above.
   */
  @Deprecated(
    message = "This synthesized declaration should not be used directly",
    level = DeprecationLevel.HIDDEN
  )
  public abstract class BindsMirror {
    @Binds
    @IntoMap
    @CallableMetadata(
      callableName = "bindAccountSelectNodeAssistedFactory",
      startOffset = 612,
      endOffset = 719,
      propertyName = ""
    )
    @NodeKey(value = AccountSelectNode::class)
    public fun bindAccountSelectNodeAssistedFactory3998456800_intomap(factory: AccountSelectNodeAssistedFactory): AssistedNodeFactory<*> =
      error("Never called")
  }
}
