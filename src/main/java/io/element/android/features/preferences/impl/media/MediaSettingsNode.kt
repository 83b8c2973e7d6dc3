/*
 * Shows the media settings screen as a navigation node. View asks the presenter for state on each
 * composition, hands it to MediaSettingsView and wires the back action to navigateUp. MetroFactory
 * builds nodes by combining the caller's BuildContext and plugins with a presenter obtained from
 * its Provider.
 */
package io.element.android.features.preferences.impl.media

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

@ContributesNode(SessionScope::class)
@AssistedInject
class MediaSettingsNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
    private val presenter: MediaSettingsPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        MediaSettingsView(
            state = state,
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }

    /** Generated factory: the node's assisted factory creates MediaSettingsNode through it. */
    class MetroFactory private constructor(
        private val presenter: Provider<MediaSettingsPresenter>,
    ) {
        /**
         * The presenter is taken from the Provider when invoke runs, not when the factory is
         * created.
         */
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): MediaSettingsNode =
            newInstance(buildContext, plugins, presenter())

        companion object {
            // @JvmStatic also exposes create and newInstance as static methods on MetroFactory
            // itself.
            @JvmStatic
            fun create(presenter: Provider<MediaSettingsPresenter>): MetroFactory = MetroFactory(presenter)

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>, presenter: MediaSettingsPresenter): MediaSettingsNode =
                MediaSettingsNode(buildContext, plugins, presenter)
        }
    }
}
