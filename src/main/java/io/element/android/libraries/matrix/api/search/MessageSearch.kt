package io.element.android.libraries.matrix.api.search

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.flow.StateFlow

/**
 * A search of the messages of the joined rooms for one query: [paginate] loads the next page of
 * [results], newest first.
 */
interface MessageSearch {
    val results: StateFlow<List<MessageSearchResult>>
    val paginationState: StateFlow<MessageSearchPaginationState>

    suspend fun paginate()
}

sealed interface MessageSearchPaginationState {
    data object Loading : MessageSearchPaginationState

    data class Idle(val endReached: Boolean) : MessageSearchPaginationState
}

/**
 * One message found, with its [msgType] (`m.text`, `m.image`, ...) and its [body].
 */
data class MessageSearchResult(
    val roomId: RoomId,
    val eventId: EventId,
    val senderId: UserId,
    val msgType: String,
    val body: String,
    val timestamp: Long,
)
