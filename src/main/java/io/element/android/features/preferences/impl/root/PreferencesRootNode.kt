/*
 * Shows the settings' root screen and turns its clicks into calls on the Callback plugins the node
 * was built with. View calls the presenter on each composition and passes the resulting state to
 * PreferencesRootView; row clicks and account switches go through callback, which runs the chosen
 * action on every Callback plugin in list order. MetroFactory builds the node from the two
 * assisted arguments plus a presenter taken from its provider.
 */
package io.element.android.features.preferences.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.Provider
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.di.SessionScope
import io.element.android.libraries.matrix.api.core.SessionId

/**
 * The settings' root: the accounts and the rows that open the settings' screens through its
 * [Callback] plugins.
 */
@ContributesNode(SessionScope::class)
@AssistedInject
class PreferencesRootNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
    private val presenter: PreferencesRootPresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onOpenMediaSettings()
        fun onOpenLockScreenSettings()
        fun onOpenDeveloperSettings()
        fun onOpenViewFolder()
        fun onLinkNewDevice()
        fun onVerifyDevice()
        fun onSignOut()
        fun onSwitchToSession(sessionId: SessionId)
    }

    /**
     * Runs action on every plugin that implements Callback, in plugin order; with none, a click
     * does nothing, and with two, both are called. For example, a click on SignOut calls onSignOut
     * on each of them.
     */
    private fun callback(action: Callback.() -> Unit) = plugins.filterIsInstance<Callback>().forEach(action)

    @Composable
    override fun View(modifier: Modifier) {
        PreferencesRootView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            onRowClick = { row -> callback { row.open(this) } },
            onSwitchToSession = { sessionId -> callback { onSwitchToSession(sessionId) } },
            modifier = modifier,
        )
    }

    /** Generated factory: the node's assisted factory creates PreferencesRootNode through it. */
    class MetroFactory private constructor(
        private val presenter: Provider<PreferencesRootPresenter>,
    ) {
        /**
         * Takes a fresh presenter from the provider on each call.
         */
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): PreferencesRootNode = newInstance(buildContext, plugins, presenter())

        companion object {
            @JvmStatic
            fun create(presenter: Provider<PreferencesRootPresenter>): MetroFactory = MetroFactory(presenter)

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>, presenter: PreferencesRootPresenter): PreferencesRootNode =
                PreferencesRootNode(buildContext, plugins, presenter)
        }
    }
}
