/*
 * A found message with its room, event, sender and body; the results list shows Media bodies in
 * brackets and Message bodies as they are.
 */
package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId

/**
 * A message found, in its room: a text, or a media message showing its file name.
 */
sealed interface MessageSearchListItem {
    val roomId: RoomId
    val eventId: EventId
    /**
     * Null when the room has no known name; the result row then shows only the sender id.
     */
    val roomName: String?
    val senderId: UserId
    val body: String

    data class Message(
        override val roomId: RoomId,
        override val eventId: EventId,
        override val roomName: String?,
        override val senderId: UserId,
        override val body: String,
    ) : MessageSearchListItem

    data class Media(
        override val roomId: RoomId,
        override val eventId: EventId,
        override val roomName: String?,
        override val senderId: UserId,
        override val body: String,
    ) : MessageSearchListItem
}
