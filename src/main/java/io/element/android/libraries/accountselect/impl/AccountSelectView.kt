/*
 * Renders AccountSelectState as a screen: a top bar, a subtitle for room links, and then either
 * every account or the chosen account with a confirm button. Row taps go back to the presenter as
 * events. Confirm and back go straight to the caller's onAccountSelected and onDismiss. AccountRow
 * draws one account as an avatar and a name, and both modes use it.
 */
package io.element.android.libraries.accountselect.impl

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.ui.strings.R as CommonStrings

/**
 * Asks which account opens the link: the chosen account, a tap on it lists all the accounts to
 * choose another, and the confirm button opens the link with it. Back dismisses.
 */
@Composable
fun AccountSelectView(
    state: AccountSelectState,
    onAccountSelected: (UserId) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(modifier = modifier) { padding ->
        Column(Modifier.padding(padding)) {
            TopAppBar(
                title = stringResource(R.string.screen_select_account_permalink_title),
                navigationIcon = { BackButton(onClick = onDismiss) },
                actions = {},
            )
            // The permalink is copied into a local so that the is-check below smart-casts it,
            // which gives access to roomIdOrAlias.
            val link = state.permalinkData
            // Other kinds of permalink show no subtitle.
            if (link is PermalinkData.RoomLink) {
                Text(
                    text = stringResource(R.string.screen_select_account_permalink_room_subtitle, link.roomIdOrAlias),
                    color = ElementTheme.colors.textSecondary,
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
            // The presenter only yields an id that is among the accounts, or null, so selected is
            // null only when the account list is empty.
            val selected = state.accounts.find { it.userId == state.selectedAccount }
            // While the list is expanded, no confirm button is shown. Each row selects its own
            // account, which also collapses the list.
            if (state.isAccountListExpanded) {
                state.accounts.forEach { account ->
                    AccountRow(account, onClick = { state.eventSink(AccountSelectEvent.SelectAccount(account.userId)) })
                }
            } else if (selected != null) {
                // A tap on the chosen row opens the list instead of confirming.
                AccountRow(selected, onClick = { state.eventSink(AccountSelectEvent.ToggleAccountListExpanded) })
                // Confirm passes the chosen id to the caller. With no accounts and the list
                // collapsed, nothing appears below the title.
                Button(
                    text = stringResource(CommonStrings.string.action_ok),
                    onClick = { onAccountSelected(selected.userId) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                )
            }
        }
    }
}

@Composable
private fun AccountRow(account: MatrixUser, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(
            avatarData = AvatarData(account.userId.value, account.displayName, account.avatarUrl, AvatarSize.TimelineRoom),
            avatarType = AvatarType.User,
        )
        // The raw user id is shown whenever the account has no display name.
        Text(text = account.displayName ?: account.userId.value)
    }
}
