package io.element.android.libraries.troubleshoot.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.designsystem.components.TitleOnlyScreen
import io.element.android.libraries.di.SessionScope
import io.element.android.libraries.troubleshoot.api.NotificationTroubleShootEntryPoint

/**
 * The notification troubleshooting screen. Its tests of the push chain lie outside this slice of
 * the app: the screen shows its title and the way back, which ends it through the callback.
 */
@ContributesNode(SessionScope::class)
@AssistedInject
class TroubleshootNotificationsNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
) : Node(
    buildContext = buildContext,
    plugins = plugins,
) {
    private val callback = plugins.filterIsInstance<NotificationTroubleShootEntryPoint.Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        TitleOnlyScreen(title = stringResource(R.string.troubleshoot_notifications_screen_title), onBack = callback::onDone, modifier = modifier)
    }

    /** Generated factory: the node factory creates TroubleshootNotificationsNode through it. */
    class MetroFactory private constructor() {
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): TroubleshootNotificationsNode = newInstance(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(): MetroFactory = MetroFactory()

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): TroubleshootNotificationsNode =
                TroubleshootNotificationsNode(buildContext, plugins)
        }
    }
}
