/*
 * Registers the ViewFolderFlowNode assisted factory into the app-scoped map of AssistedNodeFactory
 * values, with NodeKey naming ViewFolderFlowNode as its key. A lookup by that node class therefore
 * finds ViewFolderFlowNodeAssistedFactory. The binding method is only a declaration read through
 * @Binds, and its body throws if anything invokes it directly. BindsMirror repeats the same map
 * binding along with CallableMetadata about the original method.
 */
package io.element.android.features.viewfolder.impl.root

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
  value = ViewFolderFlowNode::class,
)
public interface ViewFolderFlowNodeBindingContainer {
  /**
   * The parameter type chooses which factory is bound, and the declared return type
   * AssistedNodeFactory<*> is the value type of the map it joins.
   */
  @Binds
  @IntoMap
  @NodeKey(value = ViewFolderFlowNode::class)
  public fun bindViewFolderFlowNodeAssistedFactory(factory: ViewFolderFlowNodeAssistedFactory): AssistedNodeFactory<*> =
    error("Never called")

  /**
   * With level HIDDEN, Kotlin source cannot resolve this class, so no code can reference the
   * mirror by mistake.
   */
  @Deprecated(
    message = "This synthesized declaration should not be used directly",
    level = DeprecationLevel.HIDDEN
  )
  public abstract class BindsMirror {
    @Binds
    @IntoMap
    @CallableMetadata(
      callableName = "bindViewFolderFlowNodeAssistedFactory",
      startOffset = 616,
      endOffset = 725,
      propertyName = ""
    )
    @NodeKey(value = ViewFolderFlowNode::class)
    public fun bindViewFolderFlowNodeAssistedFactory2898877805_intomap(factory: ViewFolderFlowNodeAssistedFactory): AssistedNodeFactory<*> =
      error("Never called")
  }
}
