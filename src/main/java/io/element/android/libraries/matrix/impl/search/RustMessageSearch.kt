/*
 * Accumulates pages of search hits in one state flow and mirrors the SDK service's pagination
 * state in another. Each paginate call marks loading, fetches the next page on the IO dispatcher,
 * appends the parsed hits to those found so far, and then reads the service's state again. The
 * service, not this class, tracks the query and the position. Results are only ever appended here.
 */
package io.element.android.libraries.matrix.impl.search

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.search.MessageSearch
import io.element.android.libraries.matrix.api.search.MessageSearchPaginationState
import io.element.android.libraries.matrix.api.search.MessageSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.gallarel.rustcomponents.sdk.SearchService
import org.gallarel.rustcomponents.sdk.SearchServicePaginationState
import timber.log.Timber

/**
 * [MessageSearch] over the SDK's [SearchService], which holds the query and where the last page ended.
 */
class RustMessageSearch(
    private val searchService: SearchService,
) : MessageSearch {
    /**
     * This list only grows: each page is appended after the earlier hits, in page order.
     */
    private val found = MutableStateFlow<List<MessageSearchResult>>(emptyList())
    override val results: StateFlow<List<MessageSearchResult>> = found
    /**
     * Seeded from the service at construction, so a service that is already partway through a
     * search shows its state before the first paginate.
     */
    private val state = MutableStateFlow(searchService.paginationState().map())
    override val paginationState: StateFlow<MessageSearchPaginationState> = state

    override suspend fun paginate() {
        // Set before the fetch so that observers see Loading for the whole request; the last line
        // of the method replaces it.
        state.value = MessageSearchPaginationState.Loading
        val page = withContext(Dispatchers.IO) {
            // A failed page is logged and counts as an empty page, so the state is still refreshed
            // below rather than left at Loading.
            runCatching { searchService.paginate() }.onFailure { Timber.e(it, "Message search failed") }.getOrDefault(emptyList())
        }
        // Each JSON string of the page becomes one result, added in the order the service returned
        // them.
        found.value += page.map(::toResult)
        // Read back from the service rather than set to Idle directly, so endReached reflects what
        // the service learned from this page.
        state.value = searchService.paginationState().map()
    }

    /**
     * Maps each SDK state to its counterpart, carrying endReached over from Idle.
     */
    private fun SearchServicePaginationState.map() = when (this) {
        is SearchServicePaginationState.Idle -> MessageSearchPaginationState.Idle(endReached)
        SearchServicePaginationState.Loading -> MessageSearchPaginationState.Loading
    }

    /**
     * room_id, event_id, sender, origin_server_ts, content and content.body are required, and
     * getValue throws when one is missing; msgtype is optional, so content {"body":"hi"} gives
     * msgType m.text and body hi.
     */
    private fun toResult(json: String): MessageSearchResult {
        val event = Json.parseToJsonElement(json).jsonObject
        val content = event.getValue("content").jsonObject
        return MessageSearchResult(
            roomId = RoomId(event.getValue("room_id").jsonPrimitive.content),
            eventId = EventId(event.getValue("event_id").jsonPrimitive.content),
            senderId = UserId(event.getValue("sender").jsonPrimitive.content),
            msgType = content["msgtype"]?.jsonPrimitive?.content ?: "m.text",
            body = content.getValue("body").jsonPrimitive.content,
            timestamp = event.getValue("origin_server_ts").jsonPrimitive.long,
        )
    }
}
