package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.roomlist.RoomSummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * The joined rooms whose name (or id, for a room without one) holds the query, a page at a time:
 * another page comes in when the list shows the last room loaded.
 */
class RoomListSearchDataSource(
    private val client: MatrixClient,
) {
    private val query = MutableStateFlow("")
    private val pageCount = MutableStateFlow(1)

    val roomSummaries: Flow<List<RoomSummary>> = combine(query, pageCount) { query, pageCount ->
        client.getRoomSummaries()
            .filter { (it.name ?: it.roomId.value).contains(query, ignoreCase = true) }
            .take(pageCount * PAGE_SIZE)
    }

    fun setSearchQuery(query: String) {
        this.query.value = query
        pageCount.value = 1
    }

    fun updateVisibleRange(range: IntRange) {
        if (range.last >= pageCount.value * PAGE_SIZE - 1) pageCount.value++
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
