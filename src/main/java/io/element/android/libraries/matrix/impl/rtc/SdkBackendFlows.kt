package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import org.gallarel.rtc.FfiBackendException
import org.gallarel.rtc.FfiEventEncryption
import org.gallarel.rtc.FfiEventIn
import org.gallarel.rtc.FfiToDeviceDelivery
import org.gallarel.rtc.FfiToDeviceMessageIn
import org.gallarel.rtc.FfiToDeviceRecipient
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientException
import org.gallarel.rustcomponents.sdk.Room
import org.gallarel.rustcomponents.sdk.RoomMessageLikeEventsListener
import org.gallarel.rustcomponents.sdk.RoomStateEventsListener
import org.gallarel.rustcomponents.sdk.StickyEventsListener
import org.gallarel.rustcomponents.sdk.TaskHandle
import org.gallarel.rustcomponents.sdk.ToDeviceMessageListener
import timber.log.Timber

/*
 * The SDK's room and to-device subscriptions as flows of the call library's types, for
 * [SdkMatrixBackend]. Each flow subscribes when collected and cancels its task when collection ends.
 */

/** The room's current sticky events: at once, then after each change. */
internal fun Room.stickyEventSets(dispatchers: CoroutineDispatchers): Flow<List<FfiEventIn>> =
    subscription(dispatchers) { send -> subscribeToStickyEvents(object : StickyEventsListener {
        override fun onUpdate(events: List<String>) = send(events.map(::eventIn))
    }) }

/** The room's current state events of [eventType]: at once, then after each change. */
internal fun Room.stateEventSets(eventType: String, dispatchers: CoroutineDispatchers): Flow<List<FfiEventIn>> =
    subscription(dispatchers) { send -> subscribeToStateEvents(eventType, object : RoomStateEventsListener {
        override fun onUpdate(events: List<String>) = send(events.map(::eventIn))
    }) }

/** The ids of the room's joined members, from its member state. */
internal fun Room.joinedMemberIds(dispatchers: CoroutineDispatchers): Flow<List<String>> =
    stateEventSets("m.room.member", dispatchers).map { members ->
        members.filter { it.content()["membership"].text() == "join" }.mapNotNull { it.stateKey }
    }.distinctUntilChanged()

/** Whether the room is encrypted: it is once it has an encryption state event. */
internal fun Room.encryptionUpdates(dispatchers: CoroutineDispatchers): Flow<Boolean> =
    stateEventSets("m.room.encryption", dispatchers).map { it.isNotEmpty() }.distinctUntilChanged()

/** Each message-like event of [eventType] that comes to the room from now on. */
internal fun Room.messageLikeEvents(eventType: String, dispatchers: CoroutineDispatchers): Flow<FfiEventIn> =
    subscription(dispatchers) { send -> subscribeToMessageLikeEvents(eventType, object : RoomMessageLikeEventsListener {
        override fun onEvent(event: String) = send(eventIn(event))
    }) }

/** The id of each event redacted in the room from now on. */
internal fun Room.redactedEventIds(dispatchers: CoroutineDispatchers): Flow<String> =
    subscription<String>(dispatchers) { send -> subscribeToMessageLikeEvents("m.room.redaction", object : RoomMessageLikeEventsListener {
        override fun onEvent(event: String) = send(event)
    }) }.mapNotNull { json ->
        val event = Json.parseToJsonElement(json).jsonObject
        (event["content"] as? JsonObject)?.get("redacts").text() ?: event["redacts"].text()
    }

/** Each to-device message of [eventTypes] that comes to this device from now on. */
internal fun Client.toDeviceMessages(eventTypes: List<String>, dispatchers: CoroutineDispatchers): Flow<FfiToDeviceMessageIn> =
    subscription(dispatchers) { send -> subscribeToCustomToDeviceMessages(eventTypes, object : ToDeviceMessageListener {
        override fun onMessage(message: String) {
            val json = Json.parseToJsonElement(message).jsonObject
            send(
                FfiToDeviceMessageIn(
                    sender = json["sender"].text().orEmpty(),
                    eventType = json["type"].text().orEmpty(),
                    contentJson = json["content"]?.toString() ?: "{}",
                    encryption = FfiEventEncryption(true, json["sender_device"].text(), null),
                ),
            )
        }
    }) }

/**
 * Sends one to-device message to each recipient, one after the other; a recipient that fails gets
 * its error in its delivery, and the others are still sent to.
 */
internal suspend fun Client.sendEncryptedToDeviceMessages(recipients: List<FfiToDeviceRecipient>, messageType: String, contentJson: String): List<FfiToDeviceDelivery> =
    recipients.map { recipient ->
        val error = try {
            sendEncryptedToDeviceMessage(recipient.userId, recipient.deviceId, messageType, contentJson)
            null
        } catch (e: ClientException) {
            e.message ?: e.toString()
        }
        FfiToDeviceDelivery(recipient.userId, recipient.deviceId, error)
    }

/** Collects the flow into [block], logging what comes and how the collection ends. */
internal suspend fun <T> Flow<T>.deliverLogging(what: String, block: (T) -> Unit) {
    try {
        collect {
            Timber.d("MatrixRTC backend: $what: $it")
            block(it)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.w(e, "MatrixRTC backend: $what stopped")
    }
}

/**
 * The failure as the call library takes it. An SDK error's message starts with the Matrix error
 * code when the homeserver gave one; a refused request (`M_FORBIDDEN`, `M_NOT_FOUND`, ...) is
 * permanent, other failures may pass when tried again.
 */
internal fun Throwable.toFfiBackendException(): FfiBackendException {
    if (this is FfiBackendException) return this
    val reason = (this as? ClientException.Generic)?.msg ?: message ?: toString()
    val errcode = Regex("^(M_[A-Z_]+)").find(reason)?.value
    val permanent = errcode != null && errcode != "M_LIMIT_EXCEEDED" && errcode != "M_UNKNOWN"
    return FfiBackendException.Failed(errcode, null, null, permanent, reason)
}

/** The call transports, each already a JSON object, as one JSON array. */
internal fun List<String>.toJson(): String = joinToString(",", "[", "]")

private fun <T> subscription(dispatchers: CoroutineDispatchers, subscribe: ((T) -> Unit) -> TaskHandle): Flow<T> =
    callbackFlow {
        val task = subscribe { trySend(it) }
        awaitClose {
            task.cancel()
            task.destroy()
        }
    }.buffer(Channel.UNLIMITED).flowOn(dispatchers.io)

/** A JSON event of the SDK as the call library takes it; the SDK hands it without its encryption. */
private fun eventIn(json: String): FfiEventIn {
    val event = Json.parseToJsonElement(json).jsonObject
    return FfiEventIn(
        eventId = event["event_id"].text().orEmpty(),
        sender = event["sender"].text().orEmpty(),
        eventType = event["type"].text().orEmpty(),
        stateKey = event["state_key"].text(),
        originServerTs = ((event["origin_server_ts"] as? JsonPrimitive)?.longOrNull ?: 0L).toULong(),
        contentJson = event["content"]?.toString() ?: "{}",
        encryption = FfiEventEncryption(false, null, null),
    )
}

private fun FfiEventIn.content(): JsonObject = Json.parseToJsonElement(contentJson) as? JsonObject ?: JsonObject(emptyMap())

private fun kotlinx.serialization.json.JsonElement?.text(): String? = (this as? JsonPrimitive)?.contentOrNull
