/*
 * Removes the history entry that matches the query or room item carried by the event.
 */
package io.element.android.features.home.impl.search

import kotlinx.coroutines.flow.first

internal suspend fun handleRemoveSearchHistoryResult(
    presenter: GlobalSearchPresenter,
    event: GlobalSearchEvent,
) {
    val currentHistory = presenter.searchHistoryStore.history.first()
    val resultId = when (val result = (event as GlobalSearchEvent.RemoveSearchHistoryResult).result) {
        is SearchHistoryListItem.Query -> result.term
        is SearchHistoryListItem.Room -> result.roomId.value
    }
    // Queries match by term and rooms by room id; with no match, nothing is removed.
    val result = currentHistory.find { it.id == resultId } ?: return
    presenter.searchHistoryStore.remove(result)
}
