/*
 * Serializable search history entry, either a typed query or a room.
 */
package io.element.android.features.home.impl.search.history

import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.serialization.Serializable

@Serializable
sealed interface SearchHistoryResult {
    /**
     * Taken from the term or the room id string, so a query matching a room id yields an equal id.
     */
    val id: String

    @Serializable
    data class Query(val term: String) : SearchHistoryResult {
        override val id: String = term
    }

    @Serializable
    data class Room(val roomId: RoomId) : SearchHistoryResult {
        override val id: String = roomId.value
    }
}
