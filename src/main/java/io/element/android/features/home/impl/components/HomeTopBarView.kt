// Not named HomeTopBar.kt: the class that the Compose compiler would make for that file is already
// in this package.
package io.element.android.features.home.impl.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.features.home.impl.R
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersEvent
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.MatrixUser
import kotlinx.collections.immutable.ImmutableList

/** The items of the top bar's overflow menu. */
enum class RoomListMenuAction {
    /**
     * The order here matches the order of the overflow menu's items.
     */
    InviteFriends,
    ReportBug,
}

/**
 * The home screen's top bar: the accounts' avatars (the current one first), the active tab's
 * title, the search, start-chat and overflow menu actions, and below them the chat filters and
 * [content].
 * A tap on the avatars opens the settings, a long press opens the avatar. While the search is
 * active, a back button closes it in the avatars' place when [displayBackButton] allows it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopBar(
    activeNavigationItem: HomeNavigationBarItem,
    avatars: ImmutableList<MatrixUser>,
    isSearchActive: Boolean,
    hideAvatar: Boolean,
    onOpenSettings: () -> Unit,
    onStartChatClick: () -> Unit,
    openAvatar: () -> Unit,
    content: @Composable () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior,
    displayMenuItems: Boolean,
    displayBackButton: Boolean,
    roomListFilters: RoomListFiltersState,
    spaceFiltersState: SpaceFiltersState,
    modifier: Modifier = Modifier,
    onToggleSearch: () -> Unit = {},
    onMenuActionClick: (RoomListMenuAction) -> Unit = {},
) {
    Column(modifier) {
        TopAppBar(
            title = { Text(text = stringResource(activeNavigationItem.labelRes)) },
            navigationIcon = {
                when {
                    // This case is checked first, so while searching the back button takes the
                    // avatars' place. When searching with the back button disallowed, the avatars
                    // show instead. When no case matches, the slot stays empty.
                    isSearchActive && displayBackButton -> BackButton(onClick = onToggleSearch)
                    // The emptiness check matters: AccountAvatars calls avatars.first(), which
                    // throws on an empty list.
                    !hideAvatar && avatars.isNotEmpty() -> AccountAvatars(avatars, onClick = onOpenSettings, onLongClick = openAvatar)
                }
            },
            actions = {
                if (!isSearchActive) {
                    // The search toggle is offered only while the search is closed.
                    IconButton(onClick = onToggleSearch, content = `ComposableSingletons$HomeTopBarKt`.`lambda$-1002950918`)
                }
                IconButton(onClick = onStartChatClick) {
                    Icon(imageVector = CompoundIcons.Chat(), contentDescription = stringResource(R.string.screen_roomlist_a11y_create_message))
                }
                if (displayMenuItems) {
                    // The overflow menu and its items are left out unless displayMenuItems is
                    // true.
                    OverflowMenu(onMenuActionClick)
                }
            },
            scrollBehavior = scrollBehavior,
        )
        // Filters show only on the Chats tab with the search closed; the Spaces tab never shows
        // them.
        if (activeNavigationItem == HomeNavigationBarItem.Chats && !isSearchActive) {
            ChatFilters(roomListFilters, spaceFiltersState)
        }
        // Always drawn, in the same column, after the bar and any filters.
        content()
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AccountAvatars(
    avatars: ImmutableList<MatrixUser>,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Only the first, current account's status is shown, and only when it is user set; any other
    // DisplayedStatus gives no emoji.
    val status = (avatars.first().displayedStatus as? DisplayedStatus.UserSet)?.status
    // The whole stack has one click target and one accessibility label: the current account's
    // display name, or its user ID when it has no name.
    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .semantics { contentDescription = avatars.first().displayName ?: avatars.first().userId.value },
    ) {
        // The other accounts peek out behind the current one, which is drawn last.
        avatars.take(3).asReversed().forEachIndexed { index, user ->
            val position = avatars.size.coerceAtMost(3) - 1 - index
            // The offset grows to the right with position. With five accounts, take(3) keeps A, B
            // and C, reversed to C, B, A. Position is 3 - 1 - index, so C sits at 24 dp, B at 12
            // dp and A at 0 dp, drawn last. With one account, position is 0.
            Avatar(
                avatarData = AvatarData(user.userId.value, user.displayName, user.avatarUrl, AvatarSize.TimelineRoom),
                avatarType = AvatarType.User,
                modifier = Modifier.offset(x = (position * 12).dp),
            )
        }
        // The emoji sits at the box's bottom-end corner, and screen readers read it as the status
        // text.
        if (status != null) {
            Text(
                text = status.emoji,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .semantics { contentDescription = status.text },
            )
        }
    }
}

@Composable
private fun OverflowMenu(onMenuActionClick: (RoomListMenuAction) -> Unit) {
    // Menu visibility lives only in this composable. It starts closed and resets when the menu
    // leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    // The test tag lets UI tests find the menu button.
    IconButton(onClick = { expanded = true }, modifier = Modifier.testTag("homeTopBarMenu"), content = `ComposableSingletons$HomeTopBarKt`.`lambda$232566165`)
    // A tap outside the menu or the back gesture closes it without reporting an action.
    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
        // Each item closes the menu before reporting its action, so the menu doesn't stay open
        // while the caller acts.
        DropdownMenuItem(
            text = `ComposableSingletons$HomeTopBarKt`.`lambda$837436630`,
            leadingIcon = `ComposableSingletons$HomeTopBarKt`.`lambda$-1572730471`,
            onClick = {
                expanded = false
                onMenuActionClick(RoomListMenuAction.InviteFriends)
            },
        )
        DropdownMenuItem(
            text = `ComposableSingletons$HomeTopBarKt`.`lambda$1762300749`,
            leadingIcon = `ComposableSingletons$HomeTopBarKt`.`lambda$579089232`,
            onClick = {
                expanded = false
                onMenuActionClick(RoomListMenuAction.ReportBug)
            },
        )
    }
}

/**
 * The selected space (a tap clears it) and the room list filters (a tap toggles one).
 */
@Composable
private fun ChatFilters(
    roomListFilters: RoomListFiltersState,
    spaceFiltersState: SpaceFiltersState,
) {
    // The row scrolls sideways when the chips are wider than the screen. The padding comes after
    // the scroll, so it scrolls with the chips rather than staying fixed.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The selected space comes first and is always shown selected. Tapping it only sends
        // ClearSelection; the state's owner decides what follows.
        val spaceName = spaceFiltersState.selectedSpaceName
        if (spaceName != null) {
            FilterChip(
                selected = true,
                onClick = { spaceFiltersState.eventSink(SpaceFiltersEvent.ClearSelection) },
                label = { Text(text = spaceName) },
                leadingIcon = `ComposableSingletons$HomeTopBarKt`.`lambda$-72115851`,
            )
        }
        // One chip per filter, in enum order, selected when it is in selectedFilters. A tap only
        // sends ToggleFilter, so the chip changes when the new state comes back.
        RoomListFilter.entries.forEach { filter ->
            FilterChip(
                selected = filter in roomListFilters.selectedFilters,
                onClick = { roomListFilters.eventSink(RoomListFiltersEvent.ToggleFilter(filter)) },
                label = { Text(text = stringResource(filter.stringResource)) },
            )
        }
    }
}
