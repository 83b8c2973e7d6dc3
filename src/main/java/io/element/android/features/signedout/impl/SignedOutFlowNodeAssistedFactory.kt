package io.element.android.features.signedout.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(SignedOutFlowNode::class)
interface SignedOutFlowNodeAssistedFactory : AssistedNodeFactory<SignedOutFlowNode> {
    /**
     * Only the build context and plugins come from the caller; the node's other dependencies come
     * from the graph.
     */
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): SignedOutFlowNode
}
