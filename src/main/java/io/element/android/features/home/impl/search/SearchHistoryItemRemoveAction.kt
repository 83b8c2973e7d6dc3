/*
 * A no-argument remove action that passes its stored search history item to the removal callback.
 */
package io.element.android.features.home.impl.search

internal class SearchHistoryItemRemoveAction(private val onRemoveResult: (SearchHistoryListItem) -> Unit, private val result: SearchHistoryListItem) : () -> Unit {
    override fun invoke() {
        onRemoveResult(result)
    }
}
