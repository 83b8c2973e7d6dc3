/*
 * Tests rules behind the call screen on a snapshot with one local and one remote participant: the
 * order of the call's tiles, which tile Picture-in-Picture shows and with what window parameters,
 * and the text of the call duration. Robolectric runs it because the Picture-in-Picture parameters
 * use Android's Rect and Rational.
 */
package io.element.android.call.ui

import android.graphics.Rect
import android.util.Rational
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.impl.ElementCallPictureInPicture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallScreenRulesTest {
    private val call = aCallSnapshot(participants = listOf(aLocalParticipant(), aRemoteParticipant()))

    @Test
    fun `the call's tiles keep the roster's order with the own tile once, then the callee while the call rings them`() {
        // A roster without the own tile gets it first; one that ranks it keeps it in its place.
        assertEquals(listOf(A_LOCAL_MEMBER_ID to true, A_REMOTE_MEMBER_ID to false), call.callTiles().map { it.memberId to it.isLocal })
        // Appending the own tile to the ranked roster puts it last, and callTiles keeps it there
        // instead of moving it to the front.
        val ranked = call.copy(roster = previewRoster(call.roster.ranked + listOfNotNull(call.ownTile)))
        assertEquals(listOf(A_REMOTE_MEMBER_ID, A_LOCAL_MEMBER_ID), ranked.callTiles().map { it.memberId })

        // A callee being called adds a trailing tile whose ring is CALLING; with RingNotSent the
        // trailing tile's ring is NOT_SENT.
        val calling = call.copy(connection = ElementCallConnection.Calling(A_CALLEE, isRinging = false)).callTiles().last()
        assertEquals(A_CALLEE to CallRing.CALLING, calling.userId to calling.ring)
        assertTrue(calling.isRingingCallee())
        assertEquals(CallRing.NOT_SENT, call.copy(connection = ElementCallConnection.RingNotSent(A_CALLEE)).callTiles().last().ring)
        // Calling with a null callee adds no tile, so the two participants give exactly two tiles.
        assertEquals(2, call.copy(connection = ElementCallConnection.Calling(null, isRinging = true)).callTiles().size)
    }

    @Test
    fun `Picture-in-Picture shows the spotlight's tile while it is there, else the other person before oneself`() {
        val own = checkNotNull(call.ownTile).id
        assertEquals(own, pictureInPictureCandidate(call, own)?.id)
        assertEquals(A_REMOTE_MEMBER_ID, pictureInPictureCandidate(call, null)?.memberId)
        // A spotlight id that matches no tile falls back as null does, to the remote person.
        assertEquals(A_REMOTE_MEMBER_ID, pictureInPictureCandidate(call, MatrixRtcTileId("gone", MatrixRtcTileKind.PERSON))?.memberId)
        assertEquals(A_LOCAL_MEMBER_ID, pictureInPictureCandidate(aCallSnapshot(participants = listOf(aLocalParticipant())), null)?.memberId)
        // A snapshot with no participants has no candidate at all.
        assertNull(pictureInPictureCandidate(aCallSnapshot(), null))
    }

    @Test
    fun `Picture-in-Picture shrinks from the tile, in its shape within the platform's bounds`() {
        val params = ElementCallPictureInPicture.params(shouldEnter = true, source = ElementCallWindowRect(10, 20, 170, 110))
        assertEquals(Rect(10, 20, 170, 110), params.sourceRectHint)
        assertEquals(Rational(16, 9), params.aspectRatio)
        assertTrue(params.isAutoEnterEnabled)
        // A 1000 by 100 source is 10:1, wider than Android accepts for Picture-in-Picture, so it
        // is clamped to 239:100; the tall 100 by 1000 one is clamped to 100:239.
        assertEquals(Rational(239, 100), ElementCallPictureInPicture.aspectRatio(1000, 100))
        assertEquals(Rational(100, 239), ElementCallPictureInPicture.aspectRatio(100, 1000))
    }

    @Test
    fun `the call's duration reads minutes and seconds, with the hours from the first on`() {
        // Negative time reads as zero, and 59_999 ms truncates to 00:59 instead of rounding up;
        // 3_661_000 ms, one hour, one minute and one second, gains an hour field that is not
        // zero-padded.
        assertEquals("00:00", formatCallDuration(-5_000))
        assertEquals("00:59", formatCallDuration(59_999))
        assertEquals("59:59", formatCallDuration(3_599_999))
        assertEquals("1:01:01", formatCallDuration(3_661_000))
    }
}
