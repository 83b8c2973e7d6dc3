/*
 * Decides on a visible-range update whether to load the next page of message search results,
 * paginating only when the view nears the loaded end and the search can continue.
 */
package io.element.android.features.home.impl.search

import androidx.compose.runtime.MutableState

import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.search.MessageSearch
import io.element.android.libraries.matrix.api.search.MessageSearchPaginationState

internal suspend fun handlePaginate(
    currentMessageSearch: MessageSearch,
    event: GlobalSearchEvent,
    searchResults: MutableState<AsyncData<GlobalSearchResults>>,
) {
    // The count is zero when no data is loaded or the data is not message results.
    val currentCount = searchResults.value.dataOrNull()
        ?.let { it as? GlobalSearchResults.MessageSearchResults }
        ?.results
        ?.size
        ?: 0
    val paginationState = currentMessageSearch.paginationState.value
    // Pagination is allowed only while the search is idle and has not reached its end.
    val canPaginate = paginationState is MessageSearchPaginationState.Idle && !paginationState.endReached
    val remainingItemsBeforePaginating = 10
    // For example, with 50 loaded results, a last visible index of 40 or more counts as the edge.
    val atEdge = (event as GlobalSearchEvent.UpdateVisibleRange).range.last >= currentCount - remainingItemsBeforePaginating
    if (atEdge && canPaginate) {
        // Paginate
        currentMessageSearch.paginate()
    }
}
