package org.gallarel.rustcomponents.sdk

/**
 * Hears of the room directory search's results.
 */
interface RoomDirectorySearchEntriesListener {
    companion object
}

object FfiConverterTypeRoomDirectorySearchEntriesListener : FfiConverterCallbackInterface<RoomDirectorySearchEntriesListener>()
