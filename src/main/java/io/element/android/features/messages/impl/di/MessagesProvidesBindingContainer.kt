/*
 * Supplies room-scoped dependency bindings for the messages feature, contributed to the RoomScope
 * graph through Metro. The joined room's live timeline is exposed under the LiveTimeline
 * qualifier. That qualified timeline is then passed, together with the room coroutine scope and
 * dispatchers, into the TimelineController provider.
 */
package io.element.android.features.messages.impl.di

import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.di.LiveTimeline
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.di.RoomScope
import io.element.android.libraries.di.annotations.RoomCoroutineScope
import io.element.android.libraries.matrix.api.room.JoinedRoom
import io.element.android.libraries.matrix.api.timeline.Timeline
import kotlinx.coroutines.CoroutineScope

@ContributesTo(RoomScope::class)
@BindingContainer
object MessagesProvidesBindingContainer {
    /**
     * This provider carries no scope annotation, so the graph calls it again for each injection
     * and reads liveTimeline from the room every time.
     */
    @Provides
    @LiveTimeline
    fun providesLiveTimeline(
        joinedRoom: JoinedRoom,
    ): Timeline {
        return joinedRoom.liveTimeline
    }

    /**
     * SingleIn(RoomScope) makes the graph build one controller per room scope and share it with
     * every injection site.
     */
    @Provides
    @SingleIn(RoomScope::class)
    fun providesTimelineController(
        joinedRoom: JoinedRoom,
        @LiveTimeline liveTimeline: Timeline,
        @RoomCoroutineScope roomCoroutineScope: CoroutineScope,
        dispatchers: CoroutineDispatchers,
    ): TimelineController {
        return TimelineController(
            room = joinedRoom,
            timeline = liveTimeline,
            roomCoroutineScope = roomCoroutineScope,
            dispatchers = dispatchers,
        )
    }
}
