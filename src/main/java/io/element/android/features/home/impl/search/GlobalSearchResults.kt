/*
 * What a finished search found: the matching room summaries for a room search, or the found
 * messages for a message search.
 */
package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.roomlist.RoomSummary
import kotlinx.collections.immutable.ImmutableList

sealed interface GlobalSearchResults {
    data class RoomListResults(val results: ImmutableList<RoomSummary>) : GlobalSearchResults

    data class MessageSearchResults(val results: ImmutableList<MessageSearchListItem>) : GlobalSearchResults
}
