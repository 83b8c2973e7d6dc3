package org.gallarel.rtc

/**
 * State and timeline event types of a room.
 */
data class FfiRoomSubjects(
    var stateEventTypes: List<kotlin.String>,
    var timelineEventTypes: List<kotlin.String>,
) {
    /**
     * Empty, so extension functions can be called as FfiRoomSubjects.name().
     */
    companion object
}
