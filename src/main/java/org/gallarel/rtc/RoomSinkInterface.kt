/*
 * Declares the room callbacks that RoomSink forwards to native code: encryption state, joined
 * members, redactions, and state, sticky and timeline event batches.
 */
package org.gallarel.rtc

interface RoomSinkInterface {
    fun onEncryption(encrypted: kotlin.Boolean)

    fun onJoinedMembers(userIds: List<kotlin.String>)

    fun onRedaction(eventId: kotlin.String)

    fun onStateEvents(
        eventType: kotlin.String,
        events: List<FfiEventIn>,
    )

    fun onStickyEvents(events: List<FfiEventIn>)

    fun onTimelineEvents(events: List<FfiEventIn>)

    companion object
}
