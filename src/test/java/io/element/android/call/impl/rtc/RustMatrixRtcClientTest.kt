/*
 * Runs the client against the recording backend: joining a room's call, connecting media, raising
 * a hand and reacting, leaving, and reading the engine's reaction catalogue and codecs. Each test
 * joins a call in a room of its own with the MSC membership format and waits on the call's flows,
 * mostly under a ten-second timeout, for the expected value. Actions return Result values, so
 * success is checked with getOrThrow and failure with isFailure.
 */
package io.element.android.call.impl.rtc

import android.content.ContextWrapper
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.api.rtc.MatrixRtcCallEnd
import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcCallKind
import io.element.android.call.api.rtc.MatrixRtcCallStatus
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.id.UserId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rtc.RtcBindingsTest.RecordingBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The call API joined to the engine's stand-in, built from stubs/, as the controller drives it. */
class RustMatrixRtcClientTest {
    // Nothing here captures the camera or the screen, the only users of the context.
    private val client = RustMatrixRtcClient(RecordingBackend(), ContextWrapper(null), ElementCallDispatchers.Default)

    /**
     * Both room lookup and join return Result; getOrThrow makes either failure fail the test at
     * once.
     */
    private suspend fun join(roomId: String): MatrixRtcCall =
        client.room(roomId, MatrixRtcMembershipFormat.MSC).getOrThrow().joinCall(MatrixRtcCallKind.Group(null)).getOrThrow()

    @Test
    fun `joining a call reports the local member in the status, the members and the tiles`() = runBlocking {
        withTimeout(10_000) {
            val call = join("!join:localhost")
            val alice = UserId("@alice:localhost")

            // Status is checked directly after joining, while members and count are read with
            // first so the test waits until they are filled.
            assertTrue(call.status.value is MatrixRtcCallStatus.Connected)
            assertEquals(listOf(alice), call.members.first { it.isNotEmpty() }.map { it.userId })
            assertEquals(1, call.memberCount.first { it > 0 })

            val session = call.connectMedia().getOrThrow()
            // The only ranked tile is the local member's person tile, with the call's own member
            // id.
            val tile = session.tiles.first { it.order.isNotEmpty() }.ranked.single()
            assertEquals(call.memberId, tile.id.memberId)
            assertEquals(MatrixRtcTileKind.PERSON, tile.id.kind)
            assertEquals(alice, session.localState.value.tile.userId)

            call.leave().getOrThrow()
            // Once leave succeeds the status ends with Left.
            assertEquals(MatrixRtcCallStatus.Ended(MatrixRtcCallEnd.Left), call.status.first { it is MatrixRtcCallStatus.Ended })
        }
    }

    @Test
    fun `a raised hand and a reaction come back through the session's events`() = runBlocking {
        withTimeout(10_000) {
            val call = join("!events:localhost")
            val session = call.connectMedia().getOrThrow()

            call.raiseHand().getOrThrow()
            call.sendReaction(MatrixRtcReactionKind(name = "clap", emoji = "👏")).getOrThrow()
            // Events come from the session, not the call, and the raised hand carries the call's
            // own member id.
            val events = session.events
            assertEquals(MatrixRtcCallEvent.HandRaised(call.memberId), events.first { it is MatrixRtcCallEvent.HandRaised })
            assertEquals("👏", (events.first { it is MatrixRtcCallEvent.Reaction } as MatrixRtcCallEvent.Reaction).emoji)
        }
    }

    @Test
    fun `an action on a call that is over fails instead of throwing`() = runBlocking {
        val call = join("!over:localhost")
        call.leave().getOrThrow()

        // After leaving, both actions return failed Results instead of throwing, so callers need
        // no try block.
        assertTrue(call.raiseHand().isFailure)
        assertTrue(call.connectMedia().isFailure)
    }

    @Test
    fun `the engine's reaction catalogue and codecs reach the API`() {
        // The catalogue is read from the engine directly, without a call, and the client lists
        // every codec the API defines.
        assertTrue(coreReactionCatalogue().any { it.name == "clap" && it.emoji == "👏" })
        assertEquals(MatrixRtcVideoCodec.entries, client.supportedVideoCodecs())
    }
}
