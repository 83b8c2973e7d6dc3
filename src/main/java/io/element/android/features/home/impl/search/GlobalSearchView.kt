/*
 * Draws the global search screen from a GlobalSearchState and sends every user action back through
 * its eventSink instead of changing state itself. The field's keyboard action, the target chips,
 * the history buttons and the list's scroll position each become an event. The body of the list
 * follows state.results: the history while results are uninitialized, a spinner, an error text, or
 * the found rooms or messages. History rows and result rows pick a room or message through one
 * shared, remembered select function.
 */
package io.element.android.features.home.impl.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.home.impl.R
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.ui.strings.R as CommonStrings
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The global search: the field, what to look through (rooms or messages), then what was found,
 * or the search history while the field is empty. A room or message picked goes to
 * [onSelectSearchResult] and its room into the history.
 */
@Composable
fun GlobalSearchView(
    state: GlobalSearchState,
    onSelectSearchResult: (RoomId, EventId?) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Built again only when state no longer equals the previous one; otherwise the same function
    // object is handed to every row.
    val selectResult = remember(state) { GlobalSearchSelectResultFunction(onSelectSearchResult, state) }
    val listState = rememberLazyListState()
    // Keyed on the target as well, so switching chips restarts the collection and reports the
    // current range again for the new list.
    LaunchedEffect(listState, state.target) {
        // Sends the span of visible indices from first to last, and 0..0 when nothing is laid out;
        // scrolling from 0..9 to 1..10 sends one event, while layout passes that keep 1..10 send
        // none.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.let { (it.firstOrNull()?.index ?: 0)..(it.lastOrNull()?.index ?: 0) } }
            .distinctUntilChanged()
            .collect { state.eventSink(GlobalSearchEvent.UpdateVisibleRange(it)) }
    }
    Scaffold(modifier = modifier) { padding ->
        Column(Modifier.padding(padding)) {
            // The single-line search field is the app bar's title, and its keyboard action asks to
            // store the current query in the history.
            TopAppBar(
                title = {
                    OutlinedTextField(
                        state = state.queryState,
                        modifier = Modifier.fillMaxWidth().padding(end = 16.dp),
                        placeholder = { Text(stringResource(CommonStrings.string.action_search)) },
                        lineLimits = TextFieldLineLimits.SingleLine,
                        onKeyboardAction = { state.eventSink(GlobalSearchEvent.SaveQueryToHistory) },
                    )
                },
                navigationIcon = { BackButton(onClick = onBackClick) },
                actions = {},
            )
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per target in declaration order, ROOMS then MESSAGES; a chip is
                // selected when it equals state.target, and every target other than ROOMS gets the
                // messages label.
                GlobalSearchTarget.entries.forEach { target ->
                    FilterChip(
                        selected = state.target == target,
                        onClick = { state.eventSink(GlobalSearchEvent.SelectTarget(target)) },
                        label = {
                            Text(stringResource(if (target == GlobalSearchTarget.ROOMS) R.string.screen_search_tab_chats else R.string.screen_search_tab_messages))
                        },
                    )
                }
            }
            // Shares listState with the effect above, so the reported indices are positions in
            // this list, including the history header.
            LazyColumn(state = listState, modifier = Modifier.padding(horizontal = 16.dp)) {
                when (val results = state.results) {
                    AsyncData.Uninitialized -> searchHistory(state, selectResult)
                    is AsyncData.Loading -> item { CircularProgressIndicator(Modifier.padding(16.dp)) }
                    is AsyncData.Failure -> item { Text(results.error.message.orEmpty()) }
                    is AsyncData.Success -> searchResults(results.data, selectResult)
                }
            }
        }
    }
}

/**
 * Adds nothing, not even the header, when the history is empty; otherwise a header with a clear
 * button, then one row per entry in list order.
 */
private fun LazyListScope.searchHistory(state: GlobalSearchState, selectResult: (RoomId, EventId?) -> Unit) {
    if (state.searchHistory.isEmpty()) return
    item {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.screen_search_recent_searches), Modifier.weight(1f))
            TextButton(stringResource(CommonStrings.string.action_clear), onClick = { state.eventSink(GlobalSearchEvent.ClearSearchHistory) })
        }
    }
    // A room entry is selected with a null event id, the same call that a room in the results
    // makes.
    items(state.searchHistory) { item ->
        // A query refills the field; a room is picked as a result is.
        val onClick = when (item) {
            is SearchHistoryListItem.Query -> SearchHistoryItemClickAction({ state.eventSink(GlobalSearchEvent.SearchHistoryResultSelected(it)) }, item)
            is SearchHistoryListItem.Room -> { { selectResult(item.roomId, null) } }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            val text = when (item) {
                is SearchHistoryListItem.Query -> item.term
                is SearchHistoryListItem.Room -> item.name ?: item.roomId.value
            }
            // Only the label takes clicks, and because padding follows clickable, the 12dp above
            // and below it is part of the touch area.
            Text(text, Modifier.weight(1f).clickable(onClick = onClick).padding(vertical = 12.dp))
            // The remove button sits beside the label, not inside it, so tapping it does not also
            // fire the row's click.
            TextButton("×", onClick = SearchHistoryItemRemoveAction({ state.eventSink(GlobalSearchEvent.RemoveSearchHistoryResult(it)) }, item))
        }
    }
}

/**
 * An empty room or message list gets a single "no results" item, and items over an empty list add
 * nothing, so that message stands alone.
 */
private fun LazyListScope.searchResults(results: GlobalSearchResults, selectResult: (RoomId, EventId?) -> Unit) {
    when (results) {
        is GlobalSearchResults.RoomListResults -> {
            if (results.results.isEmpty()) item { Text(stringResource(R.string.screen_search_no_results_message)) }
            // A room without a name shows its id, and a click selects it with no event.
            items(results.results) { room ->
                Text(room.name ?: room.roomId.value, Modifier.fillMaxWidth().clickable { selectResult(room.roomId, null) }.padding(vertical = 12.dp))
            }
        }
        is GlobalSearchResults.MessageSearchResults -> {
            if (results.results.isEmpty()) item { Text(stringResource(R.string.screen_search_messages_no_results_message)) }
            items(results.results) { message ->
                Column(Modifier.fillMaxWidth().clickable(onClick = MessageSearchResultClickAction(selectResult, message)).padding(vertical = 8.dp)) {
                    // Joins the room name and sender id with " · ", dropping a null name: "Team"
                    // and "@a:b" give "Team · @a:b", and a nameless room gives just "@a:b".
                    Text(listOfNotNull(message.roomName, message.senderId.value).joinToString(" · "))
                    // A media body is shown in brackets, so "photo.jpg" reads "[photo.jpg]", which
                    // sets it apart from text messages.
                    when (message) {
                        is MessageSearchListItem.Message -> Text(message.body)
                        is MessageSearchListItem.Media -> Text("[${message.body}]")
                    }
                }
            }
        }
    }
}
