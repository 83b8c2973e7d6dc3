/*
 * Renders HomeTopBar under Robolectric with every callback writing either a label or the event or
 * action it receives into one shared list. The test then clicks nodes by text, content description
 * or tag and compares the list in click order. Its filter chips come from a filters state and from
 * a space filters state with "Work" selected, both sending their events into the same list. A
 * separate test renders the battery optimization banner on its own.
 */
package io.element.android.features.home.impl.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.aRoomListFiltersState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersEvent
import io.element.android.features.home.impl.spacefilters.aSelectedSpaceFiltersState
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.UserStatus
import io.element.android.libraries.matrix.ui.components.aMatrixUser
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTopBarTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Holds strings as well as typed events and actions, hence Any; entries appear in the order
     * the callbacks fire.
     */
    private val calls = mutableListOf<Any>()

    /**
     * A compose rule takes content only once per test, so each test calls either this or
     * setContent directly, never both.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    private fun showTopBar(isSearchActive: Boolean = false) = rule.setContent {
        // The avatar is described by the user's name, "Alice", and its status by "Away"; the
        // content slot holds a swipe avatar banner whose Dismiss button the first test clicks.
        HomeTopBar(
            activeNavigationItem = HomeNavigationBarItem.Chats,
            avatars = persistentListOf(aMatrixUser("@id:domain", "Alice", displayedStatus = DisplayedStatus.UserSet(UserStatus("🌴", "Away")))),
            isSearchActive = isSearchActive,
            hideAvatar = false,
            onOpenSettings = { calls += "settings" },
            onStartChatClick = { calls += "start chat" },
            openAvatar = { calls += "avatar" },
            content = { SwipeAvatarBanner(onDismiss = { calls += "banner dismissed" }) },
            scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState()),
            displayMenuItems = true,
            displayBackButton = true,
            roomListFilters = aRoomListFiltersState(eventSink = { calls += it }),
            spaceFiltersState = aSelectedSpaceFiltersState("Work", eventSink = { calls += it }),
            onToggleSearch = { calls += "search" },
            onMenuActionClick = { calls += it },
        )
    }

    @Test
    fun `the avatar opens the settings, the actions and menu items call back, the content shows below`() {
        showTopBar()
        rule.onNodeWithText("Chats").assertExists()
        rule.onNodeWithContentDescription("Away").assertExists()
        // The avatar click records "settings", not "avatar": the callback that fires is
        // onOpenSettings.
        rule.onNodeWithContentDescription("Alice").performClick()
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNodeWithContentDescription("Create a new conversation or room").performClick()
        rule.onNodeWithTag("homeTopBarMenu").performClick()
        rule.onNodeWithText("Invite").performClick()
        // The menu is opened again before the second item, since choosing the first one closed it.
        rule.onNodeWithTag("homeTopBarMenu").performClick()
        rule.onNodeWithText("Report a problem").performClick()
        rule.onNodeWithText("Dismiss").performClick()
        // The expected list is in click order; the menu items arrive as RoomListMenuAction values
        // rather than labels.
        assertEquals(
            listOf("settings", "search", "start chat", RoomListMenuAction.InviteFriends, RoomListMenuAction.ReportBug, "banner dismissed"),
            calls,
        )
    }

    @Test
    fun `a filter chip toggles its filter and the selected space's chip clears it`() {
        showTopBar()
        rule.onNodeWithText("People").performClick()
        // The chip showing the selected space's name clears the selection instead of toggling a
        // filter.
        rule.onNodeWithText("Work").performClick()
        assertEquals(listOf(RoomListFiltersEvent.ToggleFilter(RoomListFilter.People), SpaceFiltersEvent.ClearSelection), calls)
    }

    @Test
    fun `while searching, back closes the search in the avatar's place and the filters are hidden`() {
        showTopBar(isSearchActive = true)
        // In search mode neither the avatar nor the filter chips are shown, and the back button
        // reports through onToggleSearch.
        rule.onNodeWithContentDescription("Alice").assertDoesNotExist()
        rule.onNodeWithText("People").assertDoesNotExist()
        rule.onNodeWithContentDescription("Back").performClick()
        assertEquals(listOf<Any>("search"), calls)
    }

    @Test
    fun `the battery optimization banner's action disables it and dismiss dismisses it`() {
        rule.setContent { BatteryOptimizationBanner(onDisable = { calls += "disable" }, onDismiss = { calls += "dismiss" }) }
        rule.onNodeWithText("Disable optimization").performClick()
        rule.onNodeWithText("Dismiss").performClick()
        assertEquals(listOf<Any>("disable", "dismiss"), calls)
    }
}
