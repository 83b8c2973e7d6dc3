/*
 * Exercises SdkMatrixBackend over ClientBuilder clients logged in on local server names. State
 * events, delayed state events and their cancellation, room events, to-device messages and
 * redactions are sent through the backend. Each is then observed through the SDK's own room and
 * client flows, whose waits are started with async before the send and capped at 5 s by within.
 * The first test runs the backend in runBlocking's scope; the second gives it a separate IO scope
 * that it cancels at the end.
 */
package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rtc.FfiBackendException
import org.gallarel.rtc.FfiToDeviceRecipient
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The call library's Matrix side on the SDK bindings, over the SDK's native stand-in.
 */
class SdkMatrixBackendTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO)

    /**
     * Each call gives a new logged-in client for user on server, with a fixed password and the
     * last two login arguments null.
     */
    private suspend fun signIn(server: String, user: String) =
        ClientBuilder().homeserverUrl("https://$server").build().also { it.login(user, "pw", null, null) }

    private suspend fun <T> within(block: suspend () -> T): T = withTimeout(5_000) { block() }

    @Test
    fun `a call membership sent through the backend reaches the room's subscribers, and its delayed leave does only if not cancelled`() = runBlocking {
        val client = signIn("backend.localhost", "alice")
        val room = client.joinRoomById("!call:backend.localhost")
        val backend = SdkMatrixBackend(client, this, dispatchers)
        assertEquals("@alice:backend.localhost", backend.ownUserId())

        // Started before the send; waits for the first non-empty set of m.call.member state
        // events.
        val seen = async { within { room.stateEventSets("m.call.member", dispatchers).first { it.isNotEmpty() } } }
        val membership = """{"device_id":"${backend.ownDeviceId()}"}"""
        // _@alice is the state key. The returned event id must match the one that subscribers saw,
        // paired with the same content.
        val eventId = backend.sendStateEvent(room.id(), "m.call.member", "_@alice", membership)
        assertEquals(listOf(eventId to membership), seen.await().map { it.eventId to it.contentJson })

        // The delay is 100 ms as an unsigned value. The cancel follows at once and the 300 ms wait
        // runs well past the delay, so the stored membership must still be the original content.
        val leave = backend.sendDelayedStateEvent(room.id(), "m.call.member", "_@alice", "{}", 100u)
        backend.cancelDelayedEvent(room.id(), leave)
        delay(300)
        // Cuts the raw stored event after its content key and drops the closing brace, so
        // …"content":{"device_id":"D"}} becomes {"device_id":"D"}.
        assertEquals(membership, room.stateEvents("m.call.member").single().substringAfter(""""content":""").dropLast(1))

        // Left alone, the delayed leave is sent when its delay runs out, and subscribers hear of it.
        val left = async { within { room.stateEventSets("m.call.member", dispatchers).first { it.single().contentJson == "{}" } } }
        backend.sendDelayedStateEvent(room.id(), "m.call.member", "_@alice", "{}", 100u)
        left.await()

        // The client never joined this room; the failure must be a Failed marked permanent.
        val refused = runCatching { backend.sendRoomEvent("!elsewhere:backend.localhost", "m.reaction", "{}") }.exceptionOrNull()
        assertTrue((refused as FfiBackendException.Failed).permanent)
    }

    @Test
    fun `to-device messages reach the recipient's device, and redactions reach the room's subscribers`() = runBlocking {
        val alice = signIn("devices.localhost", "alice")
        val bob: Client = signIn("devices.localhost", "bob")
        val scope = CoroutineScope(Dispatchers.IO)
        val backend = SdkMatrixBackend(alice, scope, dispatchers)
        // Bob's to-device subscription starts before the send, and the 100 ms delay gives it time
        // to take effect.
        val received = async { within { bob.toDeviceMessages(listOf("m.call.keys"), dispatchers).first() } }
        delay(100)
        // The deliveries come back in recipient order, one per recipient: bob's device succeeds,
        // and the unknown user fails with M_NOT_FOUND.
        val deliveries = backend.sendToDeviceMessage(
            listOf(FfiToDeviceRecipient(bob.userId(), bob.deviceId()), FfiToDeviceRecipient("@nobody:devices.localhost", "X")),
            "m.call.keys",
            """{"keys":[1]}""",
        )
        assertNull(deliveries[0].error)
        assertTrue(deliveries[1].error!!.contains("M_NOT_FOUND"))
        val message = received.await()
        // The message must carry alice as sender, the content unchanged, and alice's device as the
        // sending device.
        assertEquals(listOf("@alice:devices.localhost", """{"keys":[1]}""", alice.deviceId()), listOf(message.sender, message.contentJson, message.encryption.senderDeviceId))

        val room = alice.joinRoomById("!room:devices.localhost")
        // Started, and given 100 ms, before the reaction is sent, so the redaction cannot slip
        // past the subscription.
        val redacted = async { within { room.redactedEventIds(dispatchers).first() } }
        delay(100)
        val reaction = backend.sendRoomEvent(room.id(), "m.reaction", "{}")
        // Redacts the reaction just sent, with no reason.
        backend.redactEvent(room.id(), reaction, null)
        assertEquals(reaction, redacted.await())
        // This scope is not a child of runBlocking, so it is cancelled by hand.
        scope.cancel()
    }
}
