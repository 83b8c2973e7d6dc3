package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.timeline.Timeline

/**
 * A room that the session has joined.
 */
interface JoinedRoom {
    /** The room's live timeline. */
    val liveTimeline: Timeline
}
