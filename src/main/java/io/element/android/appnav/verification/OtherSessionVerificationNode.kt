package io.element.android.appnav.verification

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.designsystem.components.TitleOnlyScreen
import io.element.android.libraries.ui.strings.R as CommonStrings

/**
 * Verifying this session from another of the user's sessions. The verification itself lies outside this slice: the screen shows its title and the way back.
 */
@ContributesNode(AppScope::class)
@AssistedInject
class OtherSessionVerificationNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        TitleOnlyScreen(title = stringResource(CommonStrings.string.common_verify_device), onBack = ::navigateUp, modifier = modifier)
    }

    /** Generated factory: the node's assisted factory creates OtherSessionVerificationNode through it. */
    class MetroFactory private constructor() {
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): OtherSessionVerificationNode = newInstance(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(): MetroFactory = MetroFactory()

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): OtherSessionVerificationNode = OtherSessionVerificationNode(buildContext, plugins)
        }
    }
}
