/*
 * Checks the Kotlin bindings of an RTC engine against a MatrixBackend that only records what it is
 * asked to send. Each test builds a fresh RtcClient on that backend, joins a group call in its own
 * room, and then reads the call's status, membership snapshots or media session. The native
 * library is initialized once, before any test in the class, and every binding call needs it. A
 * backend built with a failure throws on its first send, so the join itself fails and shows how
 * errors cross the binding.
 */
package org.gallarel.rtc

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

/**
 * The bindings on the native library loaded by name: here its stand-in, built from stubs/.
 */
class RtcBindingsTest {
    /** Records what the engine sends; [failure] makes every send fail with it. */
    internal class RecordingBackend(private val failure: FfiBackendException? = null) : MatrixBackend {
        /**
         * One entry per send or redaction, in call order: "roomId eventType content" or "roomId
         * redact eventId".
         */
        val sent = mutableListOf<String>()

        /**
         * The failure is thrown before anything is recorded, so a failing backend's list stays
         * empty. The returned event id counts the sends: the first is "$event1", which the join
         * test expects as the membership event id.
         */
        private fun record(what: String): String {
            failure?.let { throw it }
            sent += what
            return "\$event${sent.size}"
        }

        override fun ownUserId() = "@alice:localhost"
        override fun ownDeviceId() = "DEVICE"
        /**
         * Sticky and plain room sends are recorded the same way, so the assertions cannot tell
         * which of the two the engine used.
         */
        override suspend fun sendStickyEvent(roomId: String, eventType: String, contentJson: String, durationMs: ULong) =
            record("$roomId $eventType $contentJson")
        override suspend fun sendRoomEvent(roomId: String, eventType: String, contentJson: String) =
            record("$roomId $eventType $contentJson")
        override suspend fun redactEvent(roomId: String, eventId: String, reason: String?) {
            record("$roomId redact $eventId")
        }
        /**
         * Members the tests never reach throw, so a test fails at once if the engine starts
         * calling one of them.
         */
        override suspend fun sendStateEvent(roomId: String, eventType: String, stateKey: String, contentJson: String) = error("unused")
        override suspend fun rtcTransports() = error("unused")
        override fun subscribeRoom(roomId: String, subjects: FfiRoomSubjects, sink: RoomSink) = error("unused")
        override fun subscribeToDevice(eventTypes: List<String>, sink: ToDeviceSink) = error("unused")
        override suspend fun relations(roomId: String, eventId: String, relType: String, eventType: String) = error("unused")
        override suspend fun sendToDeviceMessage(recipients: List<FfiToDeviceRecipient>, messageType: String, contentJson: String) = error("unused")
        override suspend fun openidToken() = error("unused")
        override suspend fun livekitToken(request: FfiLiveKitTokenRequest) = error("unused")
        override suspend fun sendDelayedStateEvent(roomId: String, eventType: String, stateKey: String, contentJson: String, delayMs: ULong) = error("unused")
        override suspend fun sendDelayedStickyEvent(roomId: String, eventType: String, contentJson: String, stickyDurationMs: ULong, delayMs: ULong) = error("unused")
        override suspend fun restartDelayedEvent(roomId: String, delayId: String) = error("unused")
        override suspend fun cancelDelayedEvent(roomId: String, delayId: String) = error("unused")
    }

    /**
     * Shared by every join. The nulls leave keep-alive, sticky duration and encryption unset.
     */
    private val params = FfiJoinSessionParams(
        transport = FfiJoinTransport.Advertised,
        kind = FfiCallKind.Group(null),
        keepAliveTimeoutMs = null,
        stickyDurationMs = null,
        encryptionConfig = null,
    )

    /**
     * Each call gets a new client and a room with default options, so no call state carries over
     * between tests.
     */
    private suspend fun join(backend: MatrixBackend, roomId: String) =
        RtcClient(backend).room(roomId, FfiRoomOptions()).joinCall(params)

    /**
     * Returns the media session whose events, roster and local state the tests read.
     */
    private suspend fun connectMedia(call: RtcCall) = call.connectMedia(MediaSessionConfig(null, null, false))

    @Test
    fun `joining sends the membership through the backend and reports the local member`() = runBlocking {
        val backend = RecordingBackend()
        val call = join(backend, "!join:localhost")

        assertEquals("@alice:localhost:DEVICE", call.memberId())
        assertTrue(backend.sent.single().contains("\"id\":\"@alice:localhost:DEVICE\""))
        assertTrue(call.status() is FfiCallStatus.Connected)
        // next() gives the first snapshot, and !! fails the test if none comes.
        val members = call.subscribeMembershipSnapshots().next()!!
        assertEquals(listOf("@alice:localhost:DEVICE" to "\$event1"), members.map { it.memberId to it.membershipEventId })

        call.leave(FfiLeaveSessionParams(null))
        assertEquals("!join:localhost org.matrix.msc4143.rtc.member {}", backend.sent.last())
        assertEquals(FfiCallStatus.Ended(FfiCallEnd.Left), call.status())
        assertEquals(0uL, call.memberCount())
    }

    @Test
    fun `a raised hand and a reaction come back as call events`() = runBlocking {
        val call = join(RecordingBackend(), "!events:localhost")
        val session = connectMedia(call)

        call.raiseHand()
        val raised = session.nextEvent() as FfiCallEvent.HandRaised
        assertEquals(call.memberId(), raised.memberId)
        assertEquals(raised.raisedAtMs, call.raisedHands().single().raisedAtMs)

        call.sendReaction("👍", "thumbs up")
        assertEquals(FfiCallEvent.Reaction(call.memberId(), "👍", "thumbs up", ""), session.nextEvent())
    }

    @Test
    fun `a mute shows in the local state`() = runBlocking {
        val call = join(RecordingBackend(), "!mute:localhost")
        val session = connectMedia(call)
        assertEquals(call.memberId(), session.roster().order.single().id.memberId)

        session.publish(FfiPublishOptions(FfiStreamKind.MICROPHONE, null, null, false, false, FfiVideoCodecPreference.AUTO))
        assertFalse(session.nextLocalState().tile.microphoneMuted)

        session.setLocalMuted(FfiStreamKind.MICROPHONE, true)
        assertTrue(session.nextLocalState().tile.microphoneMuted)
        assertTrue(session.localState()!!.tile.microphoneMuted)
    }

    @Test
    fun `a backend error reaches the caller as the binding's exception`() = runBlocking {
        // The failure is thrown by the first send, which is the join's membership event. The
        // binding then raises MatrixRtcFfiException.Backend, whose v1 holds the message "not
        // allowed".
        val backend = RecordingBackend(FfiBackendException.Failed("M_FORBIDDEN", 403u, null, true, "not allowed"))
        val error = runCatching { join(backend, "!error:localhost") }.exceptionOrNull()

        // The cast makes the test fail if join succeeds or throws another type.
        assertEquals("not allowed", (error as MatrixRtcFfiException.Backend).v1)
    }

    companion object {
        /**
         * Runs once, before any test in the class.
         */
        @BeforeClass
        @JvmStatic
        fun loadLibrary() = MatrixRtc.initialize()
    }
}
