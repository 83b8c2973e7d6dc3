/*
 * Shows the biometric setup screen from presenter state and notifies a Callback plugin once that
 * state reports setup as done. The constructor requires exactly one Callback among the plugins.
 * View reads the state from presenter.present() on each recomposition and passes it to
 * SetupBiometricView. MetroFactory holds a Provider for the presenter and pulls a value from it on
 * each invoke, then builds the node through newInstance.
 */
package io.element.android.features.lockscreen.impl.setup.biometric

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.Provider

import io.element.android.annotations.ContributesNode
import io.element.android.libraries.di.SessionScope

@ContributesNode(SessionScope::class)
@AssistedInject
class SetupBiometricNode(
  @Assisted buildContext: BuildContext,
  @Assisted plugins: List<Plugin>,
  private val presenter: SetupBiometricPresenter,
) : Node(buildContext, plugins = plugins) {
  /**
   * This fails when the node is built if there are zero Callback plugins or more than one, because
   * singleOrNull then returns null.
   */
  private val callback: Callback = requireNotNull(this.plugins.filterIsInstance<Callback>().singleOrNull()) {
    "Make sure to actually pass a Callback plugin to your node"
  }

  interface Callback : Plugin {
    fun onBiometricSetupDone()
  }

  @Composable
  override fun View(modifier: Modifier) {
    val state = presenter.present()
    // The effect is keyed on the flag, so it restarts only when the flag changes. The callback
    // fires on each change to true, and also on the first composition if the flag is already true.
    LaunchedEffect(state.isBiometricSetupDone) {
      if (state.isBiometricSetupDone) {
        callback.onBiometricSetupDone()
      }
    }
    SetupBiometricView(state, modifier)
  }

  /** Generated factory: the node's assisted factory creates SetupBiometricNode through it. */
  class MetroFactory private constructor(
    private val presenter: Provider<SetupBiometricPresenter>,
  ) {
    /**
     * Each call builds a new node with the presenter that the Provider returns for that call.
     */
    fun invoke(buildContext: BuildContext, plugins: List<Plugin>): SetupBiometricNode =
      newInstance(buildContext, plugins, presenter())

    companion object {
      @JvmStatic
      fun create(presenter: Provider<SetupBiometricPresenter>): MetroFactory = MetroFactory(presenter)

      @JvmStatic
      fun newInstance(buildContext: BuildContext, plugins: List<Plugin>, presenter: SetupBiometricPresenter): SetupBiometricNode =
        SetupBiometricNode(buildContext, plugins, presenter)
    }
  }
}
