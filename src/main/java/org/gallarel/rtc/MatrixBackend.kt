package org.gallarel.rtc

/**
 * Matrix operations the RTC layer needs from the client.
 */
public interface MatrixBackend {
    /** This client's own user id, e.g. "@alice:localhost". */
    public fun ownUserId(): String

    /** This client's own device id. */
    public fun ownDeviceId(): String

    /** The RTC transports available to this client, as JSON. */
    public suspend fun rtcTransports(): String

    /**
     * Room subjects go to [sink]; the returned [BackendSubscription] is the caller's handle on
     * this feed.
     */
    public fun subscribeRoom(roomId: String, subjects: FfiRoomSubjects, sink: RoomSink): BackendSubscription

    /**
     * Only to-device events of the listed [eventTypes] are asked for.
     */
    public fun subscribeToDevice(eventTypes: List<String>, sink: ToDeviceSink): BackendSubscription

    /**
     * Only events in [roomId] related to [eventId] by [relType] and of [eventType] are requested;
     * all four are required.
     */
    public suspend fun relations(roomId: String, eventId: String, relType: String, eventType: String):
            List<FfiEventIn>

    /**
     * [contentJson] is raw JSON, like the other send methods, and one call covers all
     * [recipients].
     */
    public suspend fun sendToDeviceMessage(recipients: List<FfiToDeviceRecipient>, messageType: String,
            contentJson: String): List<FfiToDeviceDelivery>

    public suspend fun openidToken(): FfiOpenIdToken

    public suspend fun livekitToken(request: FfiLiveKitTokenRequest): String

    /**
     * [reason] is optional and may be null.
     */
    public suspend fun redactEvent(roomId: String, eventId: String, reason: String?)

    /** Sends a sticky event with raw JSON content; returns the event id. */
    public suspend fun sendStickyEvent(roomId: String, eventType: String, contentJson: String,
            durationMs: ULong): String

    /** Schedules a delayed state event; returns the delay id. */
    public suspend fun sendDelayedStateEvent(roomId: String, eventType: String, stateKey: String,
            contentJson: String, delayMs: ULong):
            String

    /** Schedules a delayed sticky event; returns the delay id. */
    public suspend fun sendDelayedStickyEvent(roomId: String, eventType: String, contentJson: String,
            stickyDurationMs: ULong, delayMs: ULong): String

    /** Restarts the delay of the already scheduled delayed event [delayId]. */
    public suspend fun restartDelayedEvent(roomId: String, delayId: String)

    /** Cancels the scheduled delayed event [delayId]. */
    public suspend fun cancelDelayedEvent(roomId: String, delayId: String)

    /** Sends a room event with raw JSON content; returns the event id. */
    public suspend fun sendRoomEvent(roomId: String, eventType: String, contentJson: String): String

    /** Sends a state event with raw JSON content; returns the event id. */
    public suspend fun sendStateEvent(roomId: String, eventType: String, stateKey: String, contentJson: String):
            String

    /**
     * Empty companion so extensions can be declared on MatrixBackend.Companion.
     */
    public companion object
}
