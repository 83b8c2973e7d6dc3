/*
 * The actions the global search screen sends to the presenter's event sink; each is handled in a
 * coroutine of its own.
 */
package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.core.RoomId

sealed interface GlobalSearchEvent {
    data class SelectTarget(val target: GlobalSearchTarget) : GlobalSearchEvent

    /**
     * The indexes of the visible results, used to page rooms or paginate messages, depending on
     * the current target.
     */
    data class UpdateVisibleRange(val range: IntRange) : GlobalSearchEvent

    data object SaveQueryToHistory : GlobalSearchEvent

    data class SaveRoomToHistory(val roomId: RoomId) : GlobalSearchEvent

    data class SearchHistoryResultSelected(val resultItem: SearchHistoryListItem) : GlobalSearchEvent

    data class RemoveSearchHistoryResult(val result: SearchHistoryListItem) : GlobalSearchEvent

    data object ClearSearchHistory : GlobalSearchEvent
}
