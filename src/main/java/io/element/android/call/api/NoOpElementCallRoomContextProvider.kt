/*
 * Room context provider that returns, for any room ID, a flow carrying no room context.
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.id.RoomId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * [ElementCallRoomContextProvider] that never provides any context.
 */
object NoOpElementCallRoomContextProvider : ElementCallRoomContextProvider {
    /**
     * emptyFlow completes without emitting, so collectors never receive even a null context.
     */
    override fun roomContext(roomId: RoomId): Flow<ElementCallRoomContext?> = emptyFlow()
}
