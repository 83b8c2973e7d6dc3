/*
 * Saves a search term to the presenter's history store as a query entry.
 */
package io.element.android.features.home.impl.search

import io.element.android.features.home.impl.search.history.SearchHistoryResult

internal suspend fun handleSaveQuery(
    presenter: GlobalSearchPresenter,
    term: String,
) {
    presenter.searchHistoryStore.add(SearchHistoryResult.Query(term))
}
