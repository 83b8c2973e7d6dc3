/*
 * Declares the suspend members of the room directory search: a search with a filter and batch
 * size, paging, and a listener for results.
 */
package org.gallarel.rustcomponents.sdk

/**
 * The members of [RoomDirectorySearch].
 */
interface RoomDirectorySearchInterface {
    suspend fun `isAtLastPage`(): Boolean

    suspend fun `loadedPages`(): UInt

    suspend fun `nextPage`()

    suspend fun `results`(`listener`: RoomDirectorySearchEntriesListener): TaskHandle

    suspend fun `search`(`filter`: String?, `batchSize`: UInt, `viaServerName`: String?)

    companion object
}
