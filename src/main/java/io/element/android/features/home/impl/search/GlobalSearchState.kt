package io.element.android.features.home.impl.search

import androidx.compose.foundation.text.input.TextFieldState
import io.element.android.libraries.architecture.AsyncData
import kotlinx.collections.immutable.ImmutableList

/**
 * The search field, what it looks through, what it found and, for an empty field, the history.
 */
data class GlobalSearchState(
    val queryState: TextFieldState,
    val target: GlobalSearchTarget,
    val results: AsyncData<GlobalSearchResults>,
    val searchHistory: ImmutableList<SearchHistoryListItem>,
    val eventSink: (GlobalSearchEvent) -> Unit,
)
