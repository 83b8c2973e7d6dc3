/*
 * Runs GlobalSearchPresenter in a compose rule over a logged-in RustMatrixClient, with its history
 * in a DefaultSearchHistoryStore. Each test instance logs in as a new user and joins a new room,
 * named "Book club", holding 25 messages from "page 0" to "page 24". The composition is keyed on
 * the presenter state, so assigning a new presenter starts it over the way a restart would, and
 * state always holds the latest emitted value. Tests send events on idle and wait on state. The
 * last test also calls handlePaginate directly, with a search that counts its paginate calls.
 */
package io.element.android.features.home.impl.search

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import io.element.android.features.home.impl.search.history.DefaultSearchHistoryStore
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.search.MessageSearch
import io.element.android.libraries.matrix.api.search.MessageSearchPaginationState
import io.element.android.libraries.matrix.api.search.MessageSearchResult
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The global search through its presenter, over a client of the SDK stand-in and the history kept
 * in the app's DataStore files.
 */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchPresenterTest {
    @get:Rule
    val rule = createComposeRule()

    private val dataStoreFactory = DefaultPreferencesDataStoreFactory(ApplicationProvider.getApplicationContext())
    /**
     * The nanoTime suffixes give each test instance its own user and room, so history and messages
     * from one test do not show up in another.
     */
    private val client = runBlocking {
        val client = ClientBuilder().homeserverUrl("http://localhost").build()
        client.login("searcher${System.nanoTime()}", "secret", null, null)
        RustMatrixClient(client)
    }
    private val roomId = RoomId("!books${System.nanoTime()}:localhost")
    private lateinit var state: GlobalSearchState
    /**
     * Observable state: assigning a new presenter recomposes, and key(presenter) drops everything
     * the old one remembered.
     */
    private var presenter by mutableStateOf(aPresenter())

    @Before
    fun setUp() {
        runBlocking {
            val room = client.client.joinRoomById(roomId.value)
            room.sendStateEventRaw("m.room.name", "", """{"name":"Book club"}""", null)
            // 25 messages are more than the 20 of the first page, so exactly one pagination is
            // needed to reach them all.
            repeat(25) { room.sendRaw("m.room.message", """{"msgtype":"m.text","body":"page $it"}""", null) }
        }
        rule.setContent { key(presenter) { state = presenter.present() } }
    }

    private fun aPresenter() = GlobalSearchPresenter(client, DefaultSearchHistoryStore(client.sessionId, dataStoreFactory))

    /**
     * runOnIdle sends to the state of a settled composition, not one still recomposing.
     */
    private fun send(event: GlobalSearchEvent) = rule.runOnIdle { state.eventSink(event) }

    // Typed as the field types: in a snapshot of its own, whose change the presenter hears.
    private fun search(query: String) = rule.runOnIdle { Snapshot.withMutableSnapshot { state.queryState.setTextAndPlaceCursorAtEnd(query) } }

    @Test
    fun `a saved query and a saved room come back from the history after a restart, and clearing empties it`() {
        search("books")
        send(GlobalSearchEvent.SaveQueryToHistory)
        send(GlobalSearchEvent.SaveRoomToHistory(roomId))
        // Both saves must have landed before the restart, or the new store could read a history
        // missing one of them.
        rule.waitUntil(5_000) { state.searchHistory.size == 2 }
        // A restart: a new presenter over a new store of the same session.
        rule.runOnIdle { presenter = aPresenter() }
        // Idle first, so that the state read is the new presenter's, which starts empty.
        rule.waitForIdle()
        // The room, saved last, comes first, ahead of the query saved before it.
        val saved = listOf(SearchHistoryListItem.Room(roomId, "Book club"), SearchHistoryListItem.Query("books"))
        rule.waitUntil(5_000) { state.searchHistory == saved }
        send(GlobalSearchEvent.ClearSearchHistory)
        rule.waitUntil(5_000) { state.searchHistory.isEmpty() }
        // A fresh store over the same session reads the DataStore files, showing that the clear
        // reached storage and not only the presenter's state.
        assertEquals(emptyList<Any>(), runBlocking { DefaultSearchHistoryStore(client.sessionId, dataStoreFactory).history.first() })
    }

    @Test
    fun `selecting a history query refills the field and resets the target to rooms`() {
        send(GlobalSearchEvent.SelectTarget(GlobalSearchTarget.MESSAGES))
        search("page")
        // MESSAGES was selected before, yet choosing a history query sets the text to it and the
        // target back to ROOMS; "book" then finds the room named "Book club".
        send(GlobalSearchEvent.SearchHistoryResultSelected(SearchHistoryListItem.Query("book")))
        rule.waitUntil(5_000) { state.queryState.text.toString() == "book" }
        rule.waitForIdle()
        assertEquals(GlobalSearchTarget.ROOMS, state.target)
        rule.waitUntil(5_000) { (state.results.dataOrNull() as? GlobalSearchResults.RoomListResults)?.results?.map { it.name } == listOf("Book club") }
    }

    @Test
    fun `pagination starts only at the edge and only when idle`() {
        send(GlobalSearchEvent.SelectTarget(GlobalSearchTarget.MESSAGES))
        search("page")
        fun found() = (state.results.dataOrNull() as? GlobalSearchResults.MessageSearchResults)?.results?.size
        // The first page holds 20 of the 25 matches; a visible range of 0..10 over those 20
        // results is enough to load the remaining 5.
        rule.waitUntil(5_000) { found() == 20 }
        send(GlobalSearchEvent.UpdateVisibleRange(0..10))
        rule.waitUntil(5_000) { found() == 25 }

        // The rule itself, with 50 results shown: the edge is the 41st; a running or finished search waits.
        val results = mutableStateOf<AsyncData<GlobalSearchResults>>(
            AsyncData.Success(GlobalSearchResults.MessageSearchResults(List(50) { aMessage() }.toImmutableList())),
        )
        // With 50 results the edge is index 40: 0..39 stops one short of it and 0..40 reaches it.
        // paginateAt returns the running count, so each check reads the count after that call.
        val search = CountingMessageSearch()
        fun paginateAt(last: Int, paginationState: MessageSearchPaginationState): Int {
            search.paginationState.value = paginationState
            runBlocking { handlePaginate(search, GlobalSearchEvent.UpdateVisibleRange(0..last), results) }
            return search.paginations
        }
        assertEquals(0, paginateAt(39, MessageSearchPaginationState.Idle(endReached = false)))
        assertEquals(1, paginateAt(40, MessageSearchPaginationState.Idle(endReached = false)))
        // Past the edge, but a search that is already loading gets no further paginate call, so
        // the count stays at 1.
        assertEquals(1, paginateAt(45, MessageSearchPaginationState.Loading))
        // An Idle state with endReached set means nothing more to fetch, even at the last result.
        assertEquals(1, paginateAt(49, MessageSearchPaginationState.Idle(endReached = true)))
        // The counting paginate adds no results, so an empty flow shows that handlePaginate itself
        // wrote none into the search.
        assertTrue(search.results.value.isEmpty())
    }

    /**
     * Filler result: all 50 share one room, one event id and one body.
     */
    private fun aMessage() = MessageSearchListItem.Message(roomId, EventId("\$e"), null, client.sessionId, "page")

    /**
     * paginateAt sets paginationState before each check, and paginations counts every call to
     * paginate.
     */
    private class CountingMessageSearch : MessageSearch {
        override val results = MutableStateFlow(emptyList<MessageSearchResult>())
        override val paginationState = MutableStateFlow<MessageSearchPaginationState>(MessageSearchPaginationState.Idle(false))
        var paginations = 0

        override suspend fun paginate() {
            paginations++
        }
    }
}
