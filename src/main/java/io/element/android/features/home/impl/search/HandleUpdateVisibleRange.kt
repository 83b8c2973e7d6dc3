/*
 * Passes the visible list range from an UpdateVisibleRange event to the room list search source.
 */
package io.element.android.features.home.impl.search

internal suspend fun handleUpdateVisibleRange(
    source: RoomListSearchDataSource,
    event: GlobalSearchEvent,
) {
    event as GlobalSearchEvent.UpdateVisibleRange
    source.updateVisibleRange(event.range)
}
