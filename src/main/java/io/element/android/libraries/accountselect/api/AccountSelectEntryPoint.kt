/*
 * Public contract for opening the account-selection feature. A caller passes the permalink it
 * wants to act on, plus a Callback. The Callback reports which session was chosen, or that the
 * user cancelled. Because Callback extends Plugin, it can travel inside a node's plugin list.
 */
package io.element.android.libraries.accountselect.api

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.FeatureEntryPoint
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData

public interface AccountSelectEntryPoint : FeatureEntryPoint {
  public fun createNode(
    parentNode: Node,
    buildContext: BuildContext,
    params: Params,
    callback: Callback,
  ): Node

  public data class Params(
    public val permalinkData: PermalinkData,
  )

  public interface Callback : Plugin {
    /**
     * The sessionId is the UserId of the account the user picked.
     */
    public fun onAccountSelected(sessionId: UserId)

    public fun onCancel()
  }
}
