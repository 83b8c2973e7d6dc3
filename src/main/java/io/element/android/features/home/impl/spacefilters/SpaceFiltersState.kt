package io.element.android.features.home.impl.spacefilters

sealed interface SpaceFiltersEvent {
    data object ClearSelection : SpaceFiltersEvent
}

/**
 * The space whose chats the chat list shows, or none; [eventSink] clears the selection.
 */
data class SpaceFiltersState(
    val selectedSpaceName: String?,
    val eventSink: (SpaceFiltersEvent) -> Unit,
)

fun aSelectedSpaceFiltersState(
    selectedSpaceName: String = "Work",
    eventSink: (SpaceFiltersEvent) -> Unit = {},
) = SpaceFiltersState(selectedSpaceName = selectedSpaceName, eventSink = eventSink)

fun anUnselectedSpaceFiltersState(
    eventSink: (SpaceFiltersEvent) -> Unit = {},
) = SpaceFiltersState(selectedSpaceName = null, eventSink = eventSink)
