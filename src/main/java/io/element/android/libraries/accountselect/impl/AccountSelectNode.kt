/*
 * Hosts the account-selection screen as an Appyx node. While the node is constructed, it pulls the
 * Callback and Inputs plugins out of its own plugin list, then builds a presenter from the input
 * permalink. View renders the presenter's state and sends the user's choice or dismissal to the
 * callback. MetroFactory lets the dependency graph create the node, supplying the presenter
 * factory through a Provider.
 */
package io.element.android.libraries.accountselect.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.Provider
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.accountselect.api.AccountSelectEntryPoint
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.permalink.PermalinkData

@AssistedInject
@ContributesNode(AppScope::class)
public class AccountSelectNode(
  @Assisted buildContext: BuildContext,
  @Assisted plugins: List<Plugin>,
  presenterFactory: AccountSelectPresenter.Factory,
) : Node(
  buildContext = buildContext,
  plugins = plugins,
) {
  private val callback: AccountSelectEntryPoint.Callback
  private val presenter: AccountSelectPresenter

  /**
   * Construction throws IllegalArgumentException unless exactly one Callback is present. Two or
   * more Callbacks count as missing, because singleOrNull returns null for them.
   */
  init {
    // Read from the node's own plugin list, not the constructor parameter.
    callback = this.plugins.filterIsInstance<AccountSelectEntryPoint.Callback>().singleOrNull()
      ?: throw IllegalArgumentException("Make sure to actually pass a Callback plugin to your node")
    // Unlike the callback, extra Inputs entries are tolerated and the first one wins, but having
    // none still throws.
    val inputs = this.plugins.filterIsInstance<Inputs>().firstOrNull()
      ?: throw IllegalArgumentException("Make sure to actually pass NodeInputs plugin to your node")
    presenter = presenterFactory.create(inputs.permalinkData)
  }

  @Composable
  public override fun View(modifier: Modifier) {
    val state = presenter.present()
    // Passing method references keeps the view unaware of the Callback type, so a selection calls
    // onAccountSelected and a dismiss calls onCancel.
    AccountSelectView(
      state = state,
      onAccountSelected = callback::onAccountSelected,
      onDismiss = callback::onCancel,
      modifier = modifier,
    )
  }

  public data class Inputs(
    val permalinkData: PermalinkData,
  ) : NodeInputs

  /** Generated factory: the node factory creates AccountSelectNode through it. */
  public class MetroFactory private constructor(
    private val presenterFactory: Provider<AccountSelectPresenter.Factory>,
  ) {
    /**
     * The Provider is read on every invoke call, so each new node gets whatever presenter factory
     * the provider yields at that moment.
     */
    public fun invoke(buildContext: BuildContext, plugins: List<Plugin>): AccountSelectNode =
      newInstance(buildContext, plugins, presenterFactory())

    public companion object {
      @JvmStatic
      public fun create(presenterFactory: Provider<AccountSelectPresenter.Factory>): MetroFactory = MetroFactory(presenterFactory)

      @JvmStatic
      public fun newInstance(
        buildContext: BuildContext,
        plugins: List<Plugin>,
        presenterFactory: AccountSelectPresenter.Factory,
      ): AccountSelectNode = AccountSelectNode(buildContext, plugins, presenterFactory)
    }
  }
}
