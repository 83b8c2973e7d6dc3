/*
 * Checks plain rules of the call API with no Android runtime: how a tile rectangle grows to fill a
 * window, how interruption records become an ordered list, which strings the id types accept, and
 * how a video frame counts its references. Each test builds values directly and compares results.
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.api.rtc.id.EventId
import io.element.android.call.api.rtc.id.RoomId
import io.element.android.call.api.rtc.id.UserId
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ElementCallApiRulesTest {
    @Test
    fun `a tile grows to fill the window around its centre, only with a picture-in-picture shape inside the window`() {
        // 100x50 near the right edge scales by 10 to 1000x500, then is pulled back inside.
        assertEquals(ElementCallWindowRect(0, 125, 1000, 625), ElementCallWindowRect(800, 350, 900, 400).grownToFill(1000, 800))
        // A 3:1 tile is refused even though it lies wholly inside the window, since its shape is
        // not the accepted one; in the first case the vertical centre 375 grows by 250 each way to
        // 125..625, which already fits the 800 height.
        assertNull(ElementCallWindowRect(0, 0, 300, 100).grownToFill(1000, 800))
        // A tile starting at x = -10 is partly outside the window, so it is refused although its
        // 2:1 shape is the one that grows in the first case.
        assertNull(ElementCallWindowRect(-10, 0, 90, 50).grownToFill(1000, 800))
    }

    @Test
    fun `interruptions come in a fixed order, one of each, and unreachable signalling counts without a lapse`() {
        // Starting from NONE, only the own media state and two unreachable members are set, and
        // the own membership is not lapsed.
        val record = MatrixRtcInterruptions.NONE.copy(
            isOwnMembershipLapsed = false,
            ownMedia = MatrixRtcConnectionState.RECONNECTING,
            membersUnreachable = listOf("a", "b"),
        )
        // Unreachable signalling adds OwnServer carrying the record's lapse flag, then
        // reconnecting media adds OwnMedia, then unreachable members add one OthersMedia for both,
        // not one per member.
        assertEquals(
            listOf(ElementCallInterruption.OwnServer(isMembershipLapsed = false), ElementCallInterruption.OwnMedia, ElementCallInterruption.OthersMedia),
            ElementCallInterruption.entries(MatrixRtcSignallingHealth.Unreachable(sinceMs = 1), record),
        )
        // Reachable signalling with no record gives an empty list.
        assertEquals(emptyList<ElementCallInterruption>(), ElementCallInterruption.entries(MatrixRtcSignallingHealth.Reachable, null))
    }

    @Test
    fun `ids must have the shape of their kind`() {
        // A port after the server name and a bracketed IPv6 literal are accepted, and event ids
        // are accepted both with and without a server part.
        UserId("@alice:example.org:8448")
        RoomId("!abc:[::1]")
        EventId("\$Rqnc-F-dvnEYJTyHq_iKxU2bZ1CI92")
        EventId("\$old:example.org")
        // The rejected strings lack the sigil, lack the server part, use the alias sigil for a
        // room, or hold a space; each must throw IllegalArgumentException, not merely any
        // exception.
        listOf({ UserId("alice:example.org") }, { UserId("@alice") }, { RoomId("#alias:example.org") }, { EventId("\$a b") })
            .forEach { assertTrue(runCatching(it).exceptionOrNull() is IllegalArgumentException) }
    }

    @Test
    fun `a video frame is freed by its last release and cannot be retained after`() {
        var freed = 0
        val plane = ByteBuffer.allocateDirect(1)
        // Creation holds one reference; retain raises it to two, so the first release leaves the
        // frame alive and the second runs the free callback exactly once.
        val frame = MatrixRtcVideoFrame(1, 1, 0, 0, plane, 1, plane, 1, plane, 1) { freed++ }
        assertTrue(frame.retain())
        frame.release()
        assertEquals(0, freed)
        frame.release()
        assertEquals(1, freed)
        // Once freed, retain returns false rather than reviving the frame.
        assertFalse(frame.retain())
    }
}
