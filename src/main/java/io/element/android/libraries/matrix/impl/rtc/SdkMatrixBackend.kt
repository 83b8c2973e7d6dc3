/*
 * Adapts the SDK client and room bindings to the MatrixRTC backend interface. One-shot requests go
 * through send, which logs the call, runs it on the IO dispatcher and turns any failure other than
 * cancellation into an FfiBackendException. Subscriptions launch flow collectors in sessionScope
 * and return a JobSubscription whose cancel stops them. Room-scoped requests open a Room handle
 * per call and close it when the call ends, while a room subscription keeps its handle until its
 * job completes. The own user and device IDs are read once from the client when the object is
 * built.
 */
package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.gallarel.rtc.BackendSubscription
import org.gallarel.rtc.FfiBackendException
import org.gallarel.rtc.FfiEventIn
import org.gallarel.rtc.FfiLiveKitTokenRequest
import org.gallarel.rtc.FfiOpenIdToken
import org.gallarel.rtc.FfiRoomSubjects
import org.gallarel.rtc.FfiToDeviceDelivery
import org.gallarel.rtc.FfiToDeviceRecipient
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.RoomSink
import org.gallarel.rtc.ToDeviceSink
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.DelayedEventUpdateAction
import org.gallarel.rustcomponents.sdk.RequestConfigOverride
import org.gallarel.rustcomponents.sdk.Room
import timber.log.Timber

/**
 * A [MatrixBackend] implemented on top of the SDK Kotlin bindings.
 */
class SdkMatrixBackend(
    private val client: Client,
    /** Scope for long-lived room and to-device subscriptions. */
    private val sessionScope: CoroutineScope,
    private val dispatchers: CoroutineDispatchers,
) : MatrixBackend {
    override fun ownUserId(): String = userId

    override fun ownDeviceId(): String = deviceId

    /**
     * Each room-level send opens a fresh Room through room(), so an unknown room ID fails before
     * any request is made, and use closes the handle whether the send succeeds or throws.
     */
    override suspend fun sendStickyEvent(roomId: String, eventType: String, contentJson: String, durationMs: ULong): String =
        send("sendStickyEvent($eventType)") {
            room(roomId).use { it.sendStickyRaw(eventType, contentJson, durationMs, noRetry) }
        }

    override suspend fun sendDelayedStateEvent(roomId: String, eventType: String, stateKey: String, contentJson: String, delayMs: ULong): String =
        send("sendDelayedStateEvent($eventType)") {
            room(roomId).use { it.sendDelayedStateEvent(eventType, stateKey, contentJson, delayMs, noRetry) }
        }

    override suspend fun sendDelayedStickyEvent(roomId: String, eventType: String, contentJson: String, stickyDurationMs: ULong, delayMs: ULong): String =
        send("sendDelayedStickyEvent($eventType)") {
            // The SDK call takes the delay before the sticky duration, which is the reverse of
            // this method's parameter order.
            room(roomId).use { it.sendStickyDelayedEvent(eventType, contentJson, delayMs, stickyDurationMs, noRetry) }
        }

    /**
     * roomId is not passed on, because the client updates a delayed event by its delayId alone;
     * cancelDelayedEvent below works the same way.
     */
    override suspend fun restartDelayedEvent(roomId: String, delayId: String) {
        send("restartDelayedEvent") {
            client.updateDelayedEvent(delayId, DelayedEventUpdateAction.RESTART, noRetry)
        }
    }

    override suspend fun cancelDelayedEvent(roomId: String, delayId: String) {
        send("cancelDelayedEvent") {
            client.updateDelayedEvent(delayId, DelayedEventUpdateAction.CANCEL, noRetry)
        }
    }

    override suspend fun sendStateEvent(roomId: String, eventType: String, stateKey: String, contentJson: String): String =
        send("sendStateEvent($eventType)") {
            room(roomId).use { it.sendStateEventRaw(eventType, stateKey, contentJson, noRetry) }
        }

    override suspend fun sendRoomEvent(roomId: String, eventType: String, contentJson: String): String =
        send("sendRoomEvent($eventType)") {
            room(roomId).use { it.sendRaw(eventType, contentJson, noRetry) }
        }

    override suspend fun redactEvent(roomId: String, eventId: String, reason: String?) {
        send("redactEvent") {
            // Unlike the other sends, this call passes no request override.
            room(roomId).use { it.redact(eventId, reason) }
        }
    }

    override suspend fun sendToDeviceMessage(
        recipients: List<FfiToDeviceRecipient>,
        messageType: String,
        contentJson: String,
    ): List<FfiToDeviceDelivery> =
        send("sendToDeviceMessage($messageType to [${recipients.joinToString { "${it.userId}/${it.deviceId}" }}])") {
            client.sendEncryptedToDeviceMessages(recipients, messageType, contentJson)
        }

    override fun subscribeRoom(roomId: String, subjects: FfiRoomSubjects, sink: RoomSink): BackendSubscription {
        // The room is resolved before launching, so a room the client cannot find throws to the
        // caller instead of failing inside the job.
        val room = room(roomId)
        Timber.i("MatrixRTC: subscribing $roomId to state ${subjects.stateEventTypes}, timeline ${subjects.timelineEventTypes}")
        // Each deliver call here is an extension on the launched coroutine's own scope, so every
        // flow gets its own child collector on the IO dispatcher. The flows are collected
        // concurrently rather than in the order written, and cancelling this job cancels them all.
        val job = sessionScope.launch {
            deliver("sticky events", room.stickyEventSets(dispatchers), sink::onStickyEvents)
            for (type in subjects.stateEventTypes) {
                deliver("state $type", room.stateEventSets(type, dispatchers)) { sink.onStateEvents(type, it) }
            }
            deliver("joined members", room.joinedMemberIds(dispatchers), sink::onJoinedMembers)
            deliver("encryption", room.encryptionUpdates(dispatchers), sink::onEncryption)
            // Redactions are delivered through their own flow below.
            for (type in subjects.timelineEventTypes - "m.room.redaction") {
                // Each matching event is wrapped in a one-element list before it reaches the sink.
                deliver("timeline $type", room.messageLikeEvents(type, dispatchers)) { sink.onTimelineEvents(listOf(it)) }
            }
            deliver("redactions", room.redactedEventIds(dispatchers), sink::onRedaction)
        }
        // The room handle lives as long as the subscription.
        job.invokeOnCompletion { room.close() }
        // A job completes only after all its children have finished or been cancelled, so the room
        // is closed once every collector has stopped.
        return JobSubscription(job)
    }

    /**
     * Here deliver is called on sessionScope itself, so the returned job is the single collector.
     */
    override fun subscribeToDevice(eventTypes: List<String>, sink: ToDeviceSink): BackendSubscription =
        JobSubscription(sessionScope.deliver("to-device $eventTypes", client.toDeviceMessages(eventTypes, dispatchers), sink::onToDeviceMessage))

    /**
     * This always returns an empty list without making any request.
     */
    override suspend fun relations(roomId: String, eventId: String, relType: String, eventType: String): List<FfiEventIn> =
        emptyList()

    /**
     * The SDK token's four fields are copied in order into the FFI type.
     */
    override suspend fun openidToken(): FfiOpenIdToken = send("openidToken") {
        client.requestOpenidToken().let {
            FfiOpenIdToken(
                it.accessToken,
                it.tokenType,
                it.matrixServerName,
                it.expiresInSeconds,
            )
        }
    }

    override suspend fun livekitToken(request: FfiLiveKitTokenRequest): String =
        send("livekitToken(${request.url})") {
            client.rtcLivekitGetToken(request.url, request.roomId, request.slotId, request.memberId, request.serverName)
        }

    /**
     * A null result from discovery is serialized as an empty list.
     */
    override suspend fun rtcTransports(): String = send("rtcTransports") {
        (client.discoverRtcTransports() ?: emptyList()).toJson()
    }

    /**
     * When getRoom returns null, the lookup throws FfiBackendException.Failed with a message that
     * names the room ID.
     */
    private fun room(roomId: String): Room = client.getRoom(roomId)
        ?: throw FfiBackendException.Failed(null, null, null, true, "Not a joined room: $roomId")

    /**
     * These are read once at construction, so ownUserId and ownDeviceId never call the client
     * again.
     */
    private val userId = client.userId()
    private val deviceId = client.deviceId()
    /** One attempt per request, no SDK retries. */
    private val noRetry = RequestConfigOverride(0u, null)

    /**
     * Runs [block] on the IO dispatcher, logging it and mapping failures to [FfiBackendException].
     */
    private suspend fun <T> send(description: String, block: suspend () -> T): T {
        Timber.i("MatrixRTC backend: $description")
        return try {
            withContext(dispatchers.io) { block() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Every other Throwable, including Errors, is logged with its stack trace and rethrown
            // as the mapped FFI exception.
            Timber.w(e, "MatrixRTC backend: $description failed")
            throw e.toFfiBackendException()
        }
    }

    /**
     * Launches collection of [flow] into [block] on the IO dispatcher; [what] describes the subscription.
     */
    private fun <T> CoroutineScope.deliver(what: String, flow: Flow<T>, block: (T) -> Unit): Job =
        launch(dispatchers.io) { flow.deliverLogging(what, block) }

    private class JobSubscription(private val job: Job) : BackendSubscription {
        override fun cancel() {
            // Cancelling a job that has already finished has no effect, so cancel can safely be
            // called more than once.
            job.cancel()
        }
    }
}
