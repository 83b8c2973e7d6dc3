/*
 * Builds the global search state on each recomposition from a text field, the chosen target, the
 * loaded room summaries and the stored history. A LaunchedEffect keyed on the query and target
 * runs the search. For rooms it feeds the query to RoomListSearchDataSource and mirrors its
 * summaries. For messages it creates a MessageSearch, asks for a first page and maps each
 * emission. Events run in the presenter's coroutine scope and go to handlers that page results or
 * change the history.
 */
package io.element.android.features.home.impl.search

import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.home.impl.search.history.SearchHistoryResult
import io.element.android.features.home.impl.search.history.SearchHistoryStore
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.roomlist.RoomSummary
import io.element.android.libraries.matrix.api.search.MessageSearch
import io.element.android.libraries.matrix.api.search.MessageSearchResult
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

/**
 * The home's global search: the field's query looks through the joined rooms' names or their
 * messages, and the history keeps the queries and rooms picked from the results.
 */
class GlobalSearchPresenter(
    private val client: MatrixClient,
    internal val searchHistoryStore: SearchHistoryStore,
    private val roomListSearchDataSource: RoomListSearchDataSource = RoomListSearchDataSource(client),
) : Presenter<GlobalSearchState> {
    @Composable
    override fun present(): GlobalSearchState {
        val coroutineScope = rememberCoroutineScope()
        val queryState = rememberTextFieldState()
        val currentTarget = remember { mutableStateOf(GlobalSearchTarget.ROOMS) }
        val searchResults = remember { mutableStateOf<AsyncData<GlobalSearchResults>>(AsyncData.Uninitialized) }
        val currentMessageSearch = remember { mutableStateOf<MessageSearch?>(null) }
        // Loaded once per composition. Until the load returns, the list is empty and every mapped
        // item gets a null room name.
        val rooms by produceState(emptyList<RoomSummary>()) { value = client.getRoomSummaries() }
        val history by searchHistoryStore.history.collectAsState(emptyList())
        val query = queryState.text.toString()

        // A new query or target cancels the running block and its collect, so results of an old
        // query stop arriving. For example, typing "ab" after "a" drops the "a" collection.
        LaunchedEffect(query, currentTarget.value) {
            // Cleared first so that scrolling can't paginate the search of an earlier query.
            currentMessageSearch.value = null
            // A query of only spaces counts as blank and clears the results.
            if (query.isBlank()) {
                searchResults.value = AsyncData.Uninitialized
                return@LaunchedEffect
            }
            when (currentTarget.value) {
                GlobalSearchTarget.ROOMS -> {
                    roomListSearchDataSource.setSearchQuery(query)
                    // collect doesn't return on its own; it runs until the effect restarts or
                    // leaves the composition.
                    roomListSearchDataSource.roomSummaries.collect {
                        searchResults.value = AsyncData.Success(GlobalSearchResults.RoomListResults(it.toImmutableList()))
                    }
                }
                GlobalSearchTarget.MESSAGES -> {
                    // Loading shows until the first emission; paginate asks for the first page
                    // before the results are collected.
                    searchResults.value = AsyncData.Loading()
                    val messageSearch = client.createMessageSearch(query)
                    currentMessageSearch.value = messageSearch
                    messageSearch.paginate()
                    messageSearch.results.collect { results ->
                        val items = results.map { it.toListItem(rooms) }
                        searchResults.value = AsyncData.Success(GlobalSearchResults.MessageSearchResults(items.toImmutableList()))
                    }
                }
            }
        }

        // Each event runs in its own coroutine, so suspending handlers don't block the sink's
        // caller.
        fun handleEvent(event: GlobalSearchEvent) {
            coroutineScope.launch {
                when (event) {
                    is GlobalSearchEvent.SelectTarget -> currentTarget.value = event.target
                    is GlobalSearchEvent.UpdateVisibleRange -> when (currentTarget.value) {
                        GlobalSearchTarget.ROOMS -> handleUpdateVisibleRange(roomListSearchDataSource, event)
                        // The event is dropped when no message search exists yet, such as for a
                        // blank query.
                        GlobalSearchTarget.MESSAGES -> currentMessageSearch.value?.let { handlePaginate(it, event, searchResults) }
                    }
                    GlobalSearchEvent.SaveQueryToHistory -> handleSaveQuery(this@GlobalSearchPresenter, queryState.text.toString())
                    is GlobalSearchEvent.SaveRoomToHistory -> handleSaveRoom(this@GlobalSearchPresenter, event)
                    is GlobalSearchEvent.SearchHistoryResultSelected -> handleSearchHistoryResultSelected(queryState, event, searchResults, currentTarget)
                    is GlobalSearchEvent.RemoveSearchHistoryResult -> handleRemoveSearchHistoryResult(this@GlobalSearchPresenter, event)
                    GlobalSearchEvent.ClearSearchHistory -> handleClearSearchHistory(this@GlobalSearchPresenter)
                }
            }
        }

        // History items are mapped again on each recomposition, so room names fill in once the
        // rooms arrive.
        return GlobalSearchState(
            queryState = queryState,
            target = currentTarget.value,
            results = searchResults.value,
            searchHistory = history.map { it.toListItem(rooms) }.toImmutableList(),
            eventSink = ::handleEvent,
        )
    }

    private fun SearchHistoryResult.toListItem(rooms: List<RoomSummary>): SearchHistoryListItem = when (this) {
        is SearchHistoryResult.Query -> SearchHistoryListItem.Query(term)
        is SearchHistoryResult.Room -> SearchHistoryListItem.Room(roomId, rooms.find { it.roomId == roomId }?.name)
    }

    private fun MessageSearchResult.toListItem(rooms: List<RoomSummary>): MessageSearchListItem {
        val roomName = rooms.find { it.roomId == roomId }?.name
        // The four Matrix media msgtypes become media items; any other msgtype becomes a plain
        // message item.
        return when (msgType) {
            "m.image", "m.video", "m.audio", "m.file" -> MessageSearchListItem.Media(roomId, eventId, roomName, senderId, body)
            else -> MessageSearchListItem.Message(roomId, eventId, roomName, senderId, body)
        }
    }
}
