package io.element.android.libraries.troubleshoot.impl

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.TopAppBar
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
        Scaffold(modifier = modifier) { padding ->
            Column(Modifier.padding(padding)) {
                TopAppBar(
                    title = stringResource(R.string.troubleshoot_notifications_screen_title),
                    navigationIcon = { BackButton(onClick = callback::onDone) },
                    actions = {},
                )
            }
        }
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
