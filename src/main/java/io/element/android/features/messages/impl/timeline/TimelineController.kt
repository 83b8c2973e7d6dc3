package io.element.android.features.messages.impl.timeline

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.room.JoinedRoom
import io.element.android.libraries.matrix.api.timeline.Timeline
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the timeline of [room] that the room screen shows, starting with [timeline]; the room
 * screen lies outside this slice.
 */
class TimelineController(
    private val room: JoinedRoom,
    private val timeline: Timeline,
    private val roomCoroutineScope: CoroutineScope,
    private val dispatchers: CoroutineDispatchers,
)
