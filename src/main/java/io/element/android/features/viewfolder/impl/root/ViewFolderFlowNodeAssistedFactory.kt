/*
 * Supplies the assisted factory that builds a ViewFolderFlowNode from a BuildContext and a plugin
 * list. Impl holds a ViewFolderFlowNode.MetroFactory and forwards each create call to it. The
 * companion wraps a single Impl in an InstanceFactory, so the dependency graph receives that Impl
 * as a Provider rather than building a new one per lookup.
 */
package io.element.android.features.viewfolder.impl.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory
import kotlin.jvm.JvmStatic

@AssistedFactory
@Origin(
  value = ViewFolderFlowNode::class,
)
public interface ViewFolderFlowNodeAssistedFactory : AssistedNodeFactory<ViewFolderFlowNode> {
  public override fun create(buildContext: BuildContext, plugins: List<Plugin>): ViewFolderFlowNode

  public class Impl private constructor(
    private val delegateFactory: ViewFolderFlowNode.MetroFactory,
  ) : ViewFolderFlowNodeAssistedFactory {
    /**
     * Both arguments reach the delegate unchanged and in the same order, so all node construction
     * logic lives in MetroFactory.invoke.
     */
    public override fun create(buildContext: BuildContext, plugins: List<Plugin>): ViewFolderFlowNode = delegateFactory.invoke(
      buildContext,
      plugins
    )

    public companion object {
      // Only this method can build an Impl, since the constructor is private.
      @JvmStatic
      public fun create(delegateFactory: ViewFolderFlowNode.MetroFactory): Provider<ViewFolderFlowNodeAssistedFactory> =
        InstanceFactory(Impl(delegateFactory))
    }
  }
}
