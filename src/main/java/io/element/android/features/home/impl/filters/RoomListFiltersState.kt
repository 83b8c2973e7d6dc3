package io.element.android.features.home.impl.filters

import androidx.annotation.StringRes
import io.element.android.features.home.impl.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The filters that narrow the room list, in the order the top bar shows them.
 */
enum class RoomListFilter(@StringRes val stringResource: Int) {
    Unread(R.string.screen_roomlist_filter_unreads),
    People(R.string.screen_roomlist_filter_people),
    Rooms(R.string.screen_roomlist_filter_rooms),
    Favourites(R.string.screen_roomlist_filter_favourites),
    Invites(R.string.screen_roomlist_filter_invites),
}

sealed interface RoomListFiltersEvent {
    data class ToggleFilter(val filter: RoomListFilter) : RoomListFiltersEvent
}

/**
 * Which room list filters are selected; [eventSink] toggles one.
 */
data class RoomListFiltersState(
    val selectedFilters: ImmutableList<RoomListFilter>,
    val eventSink: (RoomListFiltersEvent) -> Unit,
)

fun aRoomListFiltersState(
    selectedFilters: ImmutableList<RoomListFilter> = persistentListOf(),
    eventSink: (RoomListFiltersEvent) -> Unit = {},
) = RoomListFiltersState(selectedFilters = selectedFilters, eventSink = eventSink)
