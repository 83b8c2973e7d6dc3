package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.core.RoomId

/**
 * An entry of the search history as the list shows it: a query, or a room with its name when known.
 */
sealed interface SearchHistoryListItem {
    data class Query(val term: String) : SearchHistoryListItem

    data class Room(val roomId: RoomId, val name: String?) : SearchHistoryListItem
}
