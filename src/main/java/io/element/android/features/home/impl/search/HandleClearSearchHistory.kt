/*
 * Empties the presenter's search history store of all saved entries.
 */
package io.element.android.features.home.impl.search

internal suspend fun handleClearSearchHistory(
    presenter: GlobalSearchPresenter,
) {
    presenter.searchHistoryStore.clear()
}
