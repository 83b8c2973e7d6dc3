/*
 * A navigation node for the developer options. It is built from two assisted arguments, the build
 * context and the plugins, through the generated factory that its assisted factory calls. Its view
 * is a title-only screen whose back action calls the node's navigateUp.
 */
package io.element.android.features.preferences.impl.developer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.designsystem.components.TitleOnlyScreen
import io.element.android.libraries.di.SessionScope
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.ui.strings.R as CommonStrings

/**
 * The developer options. The content of this screen lies outside the slice: it shows its title and the way back.
 */
@ContributesNode(SessionScope::class)
@AssistedInject
class DeveloperSettingsNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        // The title comes from the shared common strings; back is wired to navigateUp by
        // reference.
        TitleOnlyScreen(title = stringResource(CommonStrings.string.common_developer_options), onBack = ::navigateUp, modifier = modifier)
    }

    /** Generated factory: the node's assisted factory creates DeveloperSettingsNode through it. */
    class MetroFactory private constructor() {
        /**
         * Passes both assisted arguments unchanged to the constructor; the node has no injected
         * dependencies, so create takes none.
         */
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): DeveloperSettingsNode = newInstance(buildContext, plugins)

        companion object {
            // Builds a factory with no state of its own.
            @JvmStatic
            fun create(): MetroFactory = MetroFactory()

            // The single place that calls the node's constructor.
            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): DeveloperSettingsNode = DeveloperSettingsNode(buildContext, plugins)
        }
    }
}
