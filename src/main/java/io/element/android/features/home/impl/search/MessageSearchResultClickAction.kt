/*
 * A no-argument click action that forwards the room id and event id of the stored message search
 * item to the selection callback.
 */
package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId

internal class MessageSearchResultClickAction(private val onSearchResultSelected: (RoomId, EventId) -> Unit, private val result: MessageSearchListItem) : () -> Unit {
    override fun invoke() {
        // Both ids are read from the item each time the action runs.
        onSearchResultSelected(
            result.roomId,
            result.eventId,
        )
    }
}
