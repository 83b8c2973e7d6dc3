/*
 * A no-argument click action that passes its stored search history item to the selection callback.
 */
package io.element.android.features.home.impl.search

internal class SearchHistoryItemClickAction(private val onSelectSearchHistoryResult: (SearchHistoryListItem) -> Unit, private val result: SearchHistoryListItem) : () -> Unit {
    override fun invoke() {
        onSelectSearchHistoryResult(result)
    }
}
