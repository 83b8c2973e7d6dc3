package io.element.android.call.api

import io.element.android.call.api.rtc.id.RoomId
import kotlinx.coroutines.flow.Flow

/**
 * Emits a room's context over time; emitted values may be null.
 */
interface ElementCallRoomContextProvider {
    fun roomContext(roomId: RoomId): Flow<ElementCallRoomContext?>
}
