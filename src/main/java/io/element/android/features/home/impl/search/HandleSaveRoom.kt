/*
 * Saves the room carried by a SaveRoomToHistory event to the presenter's search history store.
 */
package io.element.android.features.home.impl.search

import io.element.android.features.home.impl.search.history.SearchHistoryResult

internal suspend fun handleSaveRoom(
    presenter: GlobalSearchPresenter,
    event: GlobalSearchEvent,
) {
    presenter.searchHistoryStore.add(SearchHistoryResult.Room((event as GlobalSearchEvent.SaveRoomToHistory).roomId))
}
