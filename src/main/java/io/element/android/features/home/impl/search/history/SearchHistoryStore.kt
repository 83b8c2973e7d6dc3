/*
 * Contract for stored search history: entries observed as a flow and changed through suspending
 * add, remove and clear.
 */
package io.element.android.features.home.impl.search.history

import kotlinx.coroutines.flow.Flow

const val MAX_SEARCH_HISTORY_SIZE = 25

interface SearchHistoryStore {
    val history: Flow<List<SearchHistoryResult>>
    suspend fun add(result: SearchHistoryResult)
    suspend fun remove(result: SearchHistoryResult)
    suspend fun clear()
}
