/*
 * Handles the selection of a search result in two steps. It first passes the room and optional
 * event to the caller's callback, then sends a SaveRoomToHistory event for that room to the
 * state's event sink.
 */
package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId

internal class GlobalSearchSelectResultFunction(
    private val onSelectSearchResult: (RoomId, eventId: EventId?) -> Unit,
    private val state: GlobalSearchState,
) : (RoomId, EventId?) -> Unit {
    override fun invoke(roomId: RoomId, eventId: EventId?) {
        onSelectSearchResult(roomId, eventId)
        // This runs after the callback, so the room is recorded only if the callback returns
        // without throwing.
        state.eventSink(GlobalSearchEvent.SaveRoomToHistory(roomId))
    }
}
