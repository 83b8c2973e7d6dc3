/*
 * Draws the settings' root: a top bar with a back button, the current user's name, a section of
 * other accounts shown only when there are any, then one clickable row per PreferencesRootRow.
 * Each enum entry carries the callback call it makes, and title gives its label, from a string
 * resource for three entries and literal text for the rest.
 */
package io.element.android.features.preferences.impl.root

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.ui.strings.R as CommonStrings

/** The settings' rows, each opening its screen through the node's callback. */
enum class PreferencesRootRow(val open: PreferencesRootNode.Callback.() -> Unit) {
    /**
     * Rows appear in this declaration order, because the view iterates entries; a new entry also
     * needs a branch in title, since that when must cover every entry.
     */
    VerifyDevice({ onVerifyDevice() }),
    LinkNewDevice({ onLinkNewDevice() }),
    Media({ onOpenMediaSettings() }),
    ScreenLock({ onOpenLockScreenSettings() }),
    DeveloperOptions({ onOpenDeveloperSettings() }),
    Files({ onOpenViewFolder() }),
    SignOut({ onSignOut() }),
}

@Composable
fun PreferencesRootView(
    state: PreferencesRootState,
    onBackClick: () -> Unit,
    onRowClick: (PreferencesRootRow) -> Unit,
    onSwitchToSession: (SessionId) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scaffold's padding goes on before verticalScroll, so content scrolls inside the padded
    // area.
    Scaffold(modifier = modifier) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            TopAppBar(
                title = "Settings",
                navigationIcon = { BackButton(onClick = onBackClick) },
                actions = {},
            )
            // Falls back to the user id when there is no display name.
            Text(text = state.myUser.displayName ?: state.myUser.userId.value, modifier = Modifier.padding(16.dp))
            if (state.otherAccounts.isNotEmpty()) {
                Text(text = "Other accounts", modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                // Each account row passes its user id to onSwitchToSession.
                state.otherAccounts.forEach { account ->
                    PreferenceRow(account.user.displayName ?: account.user.userId.value) { onSwitchToSession(account.user.userId) }
                }
            }
            PreferencesRootRow.entries.forEach { row ->
                PreferenceRow(row.title()) { onRowClick(row) }
            }
        }
    }
}

@Composable
private fun PreferenceRow(text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole full-width row, padding included, reacts to a
    // click.
    Text(text = text, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
}

/**
 * Composable because three branches read string resources.
 */
@Composable
private fun PreferencesRootRow.title(): String = when (this) {
    PreferencesRootRow.VerifyDevice -> stringResource(CommonStrings.string.common_verify_device)
    PreferencesRootRow.LinkNewDevice -> stringResource(CommonStrings.string.common_link_new_device)
    PreferencesRootRow.Media -> "Media"
    PreferencesRootRow.ScreenLock -> "Screen lock"
    PreferencesRootRow.DeveloperOptions -> stringResource(CommonStrings.string.common_developer_options)
    PreferencesRootRow.Files -> "Files"
    PreferencesRootRow.SignOut -> "Sign out"
}
