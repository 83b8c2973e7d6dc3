/*
 * When a query is picked from history, puts its term in the search field, marks the results as
 * loading and switches the target to rooms.
 */
package io.element.android.features.home.impl.search

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState

import io.element.android.libraries.architecture.AsyncData

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay

internal suspend fun handleSearchHistoryResultSelected(
    queryState: TextFieldState,
    event: GlobalSearchEvent,
    searchResults: MutableState<AsyncData<GlobalSearchResults>>,
    currentTarget: MutableState<GlobalSearchTarget>,
) {
    // Waits 300 milliseconds before changing any state.
    delay(300.milliseconds)
    // Only Query items are handled; a Room item here throws ClassCastException.
    val queryResult = (event as GlobalSearchEvent.SearchHistoryResultSelected).resultItem as SearchHistoryListItem.Query
    queryState.edit {
        // Replaces the whole current text, from 0 to its length, with the term.
        replace(0, length, queryResult.term)
    }
    searchResults.value = AsyncData.Loading()
    currentTarget.value = GlobalSearchTarget.ROOMS
}
