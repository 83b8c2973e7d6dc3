package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.media.MatrixMediaLoader
import io.element.android.libraries.matrix.api.roomlist.RoomSummary
import io.element.android.libraries.matrix.api.scanner.ContentScanner
import io.element.android.libraries.matrix.api.search.MessageSearch

/**
 * The client of one signed-in session.
 */
interface MatrixClient {
    val sessionId: SessionId

    /** Downloads the session's media. */
    val matrixMediaLoader: MatrixMediaLoader

    /** Scans the session's media. */
    val contentScanner: ContentScanner

    /** The joined rooms. */
    suspend fun getRoomSummaries(): List<RoomSummary>

    /** A new search of the joined rooms' messages for [query]; nothing is loaded before its first page. */
    fun createMessageSearch(query: String): MessageSearch
}
