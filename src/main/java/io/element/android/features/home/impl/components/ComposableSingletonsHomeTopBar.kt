/*
 * Holds composable lambdas as vals of one object: several render HomeTopBar in fixed
 * configurations, and the rest are small Icon and Text pieces. Each HomeTopBar lambda passes no-op
 * callbacks and an empty content slot. Each also passes a pinned scroll behavior built from
 * rememberTopAppBarState, so every place the lambda is composed remembers its own top bar state.
 * The HomeTopBar variants differ only in the navigation item, avatars, search flag, back button
 * and space filter state. The Icon and Text lambdas read string resources and ElementTheme colors
 * only when they run inside a composition, not when the object is created.
 */
package io.element.android.features.home.impl.components

import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.features.home.impl.filters.aRoomListFiltersState
import io.element.android.features.home.impl.spacefilters.aSelectedSpaceFiltersState
import io.element.android.features.home.impl.spacefilters.anUnselectedSpaceFiltersState
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.UserStatus
import io.element.android.libraries.matrix.ui.components.aMatrixUser
import io.element.android.libraries.matrix.ui.components.aMatrixUserList
import io.element.android.libraries.ui.strings.R
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

public object `ComposableSingletons$HomeTopBarKt` {
    internal val `lambda$-1394156435`: @Composable () -> Unit = { HomeTopBar(
        activeNavigationItem = HomeNavigationBarItem.Spaces,
        avatars = persistentListOf(aMatrixUser("@id:domain", "Alice")),
        isSearchActive = false,
        hideAvatar = false,
        onOpenSettings = {},
        onStartChatClick = { },
        openAvatar = {},
        content = {},
        scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState()),
        displayMenuItems = true,
        displayBackButton = false,
        roomListFilters = aRoomListFiltersState(),
        spaceFiltersState = anUnselectedSpaceFiltersState(),
    ) }

    /**
     * Takes the first three users from aMatrixUserList so the bar has several avatars; if that
     * list is shorter, take returns what it has without failing.
     */
    internal val `lambda$-1179767098`: @Composable () -> Unit = { HomeTopBar(
        activeNavigationItem = HomeNavigationBarItem.Chats,
        avatars = aMatrixUserList().take(3).toImmutableList(),
        isSearchActive = false,
        hideAvatar = false,
        onOpenSettings = {},
        onStartChatClick = { },
        openAvatar = {},
        content = {},
        scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState()),
        displayMenuItems = true,
        displayBackButton = true,
        roomListFilters = aRoomListFiltersState(),
        spaceFiltersState = anUnselectedSpaceFiltersState(),
    ) }

    /**
     * Overflow menu icon with a null contentDescription, so the icon gives accessibility services
     * no label of its own.
     */
    internal val `lambda$232566165`: @Composable () -> Unit = { Icon(
        imageVector = CompoundIcons.OverflowVertical(),
        contentDescription = null,
    ) }

    /**
     * Alice carries a DisplayedStatus.UserSet built from an emoji and the text Away, so the bar
     * receives a custom user status.
     */
    internal val `lambda$-320134110`: @Composable () -> Unit = { HomeTopBar(
        activeNavigationItem = HomeNavigationBarItem.Chats,
        avatars = persistentListOf(aMatrixUser("@id:domain", "Alice", displayedStatus = DisplayedStatus.UserSet(UserStatus("🌴", "Away")))),
        isSearchActive = false,
        hideAvatar = false,
        onOpenSettings = {},
        onStartChatClick = { },
        openAvatar = {},
        content = {},
        scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState()),
        displayMenuItems = true,
        displayBackButton = true,
        roomListFilters = aRoomListFiltersState(),
        spaceFiltersState = anUnselectedSpaceFiltersState(),
    ) }

    /**
     * Matches the plain Chats case except that spaceFiltersState comes from
     * aSelectedSpaceFiltersState; because the arguments are named, listing it first changes
     * nothing.
     */
    internal val `lambda$478291754`: @Composable () -> Unit = { HomeTopBar(
        activeNavigationItem = HomeNavigationBarItem.Chats,
        spaceFiltersState = aSelectedSpaceFiltersState(),
        avatars = persistentListOf(aMatrixUser("@id:domain", "Alice")),
        isSearchActive = false,
        hideAvatar = false,
        onOpenSettings = {},
        onStartChatClick = { },
        openAvatar = {},
        content = {},
        scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState()),
        displayMenuItems = true,
        displayBackButton = true,
        roomListFilters = aRoomListFiltersState(),
    ) }

    /**
     * ChatProblem icon tinted with the theme's secondary icon color, which is read each time the
     * lambda is composed.
     */
    internal val `lambda$579089232`: @Composable () -> Unit = { Icon(
        imageVector = CompoundIcons.ChatProblem(),
        contentDescription = null,
        tint = ElementTheme.colors.iconSecondary,
    ) }

    /**
     * Filter icon labelled with screen_roomlist_your_spaces from the home feature's own R, written
     * out in full because the imported R points at the shared ui strings.
     */
    internal val `lambda$-72115851`: @Composable () -> Unit = { Icon(
        imageVector = CompoundIcons.Filter(),
        contentDescription = stringResource(id = io.element.android.features.home.impl.R.string.screen_roomlist_your_spaces),
    ) }

    /**
     * Invite action label, resolved from the shared string resources during composition.
     */
    internal val `lambda$837436630`: @Composable () -> Unit = { Text(
        text = androidx.compose.ui.res.stringResource(id = io.element.android.libraries.ui.strings.R.string.action_invite),
    ) }

    /**
     * Search icon whose content description is the shared action_search string, so unlike the
     * overflow icon it is announced.
     */
    internal val `lambda$-1002950918`: @Composable () -> Unit = { Icon(
        imageVector = CompoundIcons.Search(),
        contentDescription = androidx.compose.ui.res.stringResource(id = io.element.android.libraries.ui.strings.R.string.action_search),
    ) }

    /**
     * The only variant with isSearchActive set to true; everything else matches the baseline Chats
     * case.
     */
    internal val `lambda$-1345913907`: @Composable () -> Unit = { HomeTopBar(
        activeNavigationItem = HomeNavigationBarItem.Chats,
        avatars = persistentListOf(aMatrixUser("@id:domain", "Alice")),
        isSearchActive = true,
        hideAvatar = false,
        onOpenSettings = {},
        onStartChatClick = { },
        openAvatar = {},
        content = {},
        scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState()),
        displayMenuItems = true,
        displayBackButton = true,
        roomListFilters = aRoomListFiltersState(),
        spaceFiltersState = anUnselectedSpaceFiltersState(),
    ) }

    /**
     * ShareAndroid icon with no content description, tinted with the secondary icon color like the
     * ChatProblem icon.
     */
    internal val `lambda$-1572730471`: @Composable () -> Unit = { Icon(
        imageVector = CompoundIcons.ShareAndroid(),
        contentDescription = null,
        tint = ElementTheme.colors.iconSecondary,
    ) }

    /**
     * Report a problem label, taken from the shared string resources.
     */
    internal val `lambda$1762300749`: @Composable () -> Unit = { Text(
        text = androidx.compose.ui.res.stringResource(id = io.element.android.libraries.ui.strings.R.string.common_report_a_problem),
    ) }

    /**
     * Baseline Chats configuration: one avatar for Alice, search off, back button shown and no
     * space filter selected.
     */
    internal val `lambda$-1778729958`: @Composable () -> Unit = { HomeTopBar(
        activeNavigationItem = HomeNavigationBarItem.Chats,
        avatars = persistentListOf(aMatrixUser("@id:domain", "Alice")),
        isSearchActive = false,
        hideAvatar = false,
        onOpenSettings = {},
        onStartChatClick = { },
        openAvatar = {},
        content = {},
        scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState()),
        displayMenuItems = true,
        displayBackButton = true,
        roomListFilters = aRoomListFiltersState(),
        spaceFiltersState = anUnselectedSpaceFiltersState(),
    ) }
}
