// The banners of the home screen and the multi-account announcement. Not in files named after
// them: the classes that the Compose compiler would make for those files are already in this
// package.
package io.element.android.features.home.impl.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.home.impl.R
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.ui.strings.R as CommonStrings

/** Asks to turn the battery optimization off, so that notifications arrive on time. */
@Composable
fun BatteryOptimizationBanner(
    onDisable: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    HomeBanner(
        title = stringResource(R.string.banner_battery_optimization_title_android),
        content = stringResource(R.string.banner_battery_optimization_content_android),
        actionText = stringResource(R.string.banner_battery_optimization_submit_android),
        onAction = onDisable,
        onDismiss = onDismiss,
        modifier = modifier,
    )
}

/** Asks for the permission to show incoming calls over the lock screen. */
@Composable
fun FullScreenIntentPermissionBanner(
    onDisable: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    HomeBanner(
        title = stringResource(R.string.full_screen_intent_banner_title_android),
        content = stringResource(R.string.full_screen_intent_banner_message_android),
        actionText = stringResource(CommonStrings.string.action_enable),
        onAction = onDisable,
        onDismiss = onDismiss,
        modifier = modifier,
    )
}

/** Tells that swiping the avatar switches between the accounts. */
@Composable
fun SwipeAvatarBanner(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    HomeBanner(
        title = stringResource(R.string.banner_swipe_avatar_title),
        content = stringResource(R.string.banner_swipe_avatar_content),
        actionText = null,
        onAction = {},
        onDismiss = onDismiss,
        modifier = modifier,
    )
}

/** Announces that several accounts can be signed in at once. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiAccountAnnouncementBottomSheet(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(text = stringResource(R.string.screen_multi_account_announcement_title), style = ElementTheme.typography.fontHeadingLgBold)
            Text(text = stringResource(R.string.screen_multi_account_announcement_description))
            Button(
                text = stringResource(R.string.screen_multi_account_announcement_action),
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * A title, a text and the banner's buttons: its action, when it has one, and dismiss.
 */
@Composable
private fun HomeBanner(
    title: String,
    content: String,
    actionText: String?,
    onAction: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = title, style = ElementTheme.typography.fontBodyLgRegular)
        Text(text = content, color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodySmRegular)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (actionText != null) {
                Button(text = actionText, onClick = onAction)
            }
            TextButton(text = stringResource(CommonStrings.string.action_dismiss), onClick = onDismiss)
        }
    }
}
