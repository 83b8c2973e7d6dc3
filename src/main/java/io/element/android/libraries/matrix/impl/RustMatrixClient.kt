/*
 * Wraps one SDK Client as a MatrixClient. The session id, media loader and content scanner are
 * built once, when the object is made, each over the same client. Room summaries and message
 * searches are asked of the client anew on every call.
 */
package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.MatrixMediaLoader
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrix.api.roomlist.RoomSummary
import io.element.android.libraries.matrix.api.scanner.ContentScanner
import io.element.android.libraries.matrix.api.search.MessageSearch
import io.element.android.libraries.matrix.impl.scanner.RustContentScanner
import io.element.android.libraries.matrix.impl.search.RustMessageSearch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ContentScanner as RustScanner

/**
 * [MatrixClient] over the SDK's [Client], which stays reachable for the SDK-backed call backend.
 */
class RustMatrixClient(
    val client: Client,
) : MatrixClient {
    override val sessionId: SessionId = UserId(client.userId())

    override val matrixMediaLoader: MatrixMediaLoader = RustMediaLoader(client)

    override val contentScanner: ContentScanner = RustContentScanner(RustScanner(client))

    override suspend fun getRoomSummaries(): List<RoomSummary> = withContext(Dispatchers.IO) {
        // Each SDK room is closed by use as soon as its id and display name are copied into a
        // RoomSummary, so the returned list holds no SDK handles; the work runs on the IO
        // dispatcher, off the caller's thread.
        client.rooms().map { room -> room.use { RoomSummary(RoomId(it.id()), it.displayName()) } }
    }

    /**
     * The query is set on a new search service before it is wrapped and no page is loaded here;
     * results appear only after the caller runs paginate.
     */
    override fun createMessageSearch(query: String): MessageSearch =
        RustMessageSearch(client.searchService().apply { setQuery(query) })
}
