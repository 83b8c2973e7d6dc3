/*
 * Tests the stage's layout rules and the video lifecycle of its tiles. aTile builds CallTileData
 * from a member id. The layout tests feed lists of tiles with fixed metrics to SmallCallLayout and
 * computeRankedGrid and compare the rects they produce. The band tests run syncTileBands under
 * runTest's virtual clock and record the screen events it sends through the sink.
 */
package io.element.android.call.ui

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import io.element.android.call.api.rtc.id.UserId
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The user id is derived from the member id. A screen share keeps the member id and differs only
 * in streamKind, so bob and bobShare are separate tiles of the same person.
 */
internal fun aTile(
    memberId: String,
    isLocal: Boolean = false,
    isScreenShare: Boolean = false,
    hasVideo: Boolean = false,
) = CallTileData(
    memberId = memberId,
    userId = UserId("@$memberId:example.org"),
    roomMember = null,
    isLocal = isLocal,
    isMuted = false,
    isActiveSpeaker = false,
    hasVideo = hasVideo,
    isVideoMirrored = false,
    streamKind = if (isScreenShare) MatrixRtcStreamKind.SCREEN_SHARE else MatrixRtcStreamKind.CAMERA,
)

class CallStageTest {
    private val me = aTile("me", isLocal = true)
    private val bob = aTile("bob")
    private val bobShare = aTile("bob", isScreenShare = true)
    // A 1000 by 2000 stage with a gap of 10, a margin of 20 and 100 kept clear for the controls;
    // the expected rects below follow from these numbers.
    private val portrait = CallStageMetrics(width = 1000f, height = 2000f, gap = 10f, margin = 20f, controlsClearance = 100f)

    @Test
    fun `a small call has one remote person at most, fills the stage with its speaker and floats the own tile`() {
        assertTrue(SmallCallLayout.applies(listOf(me, bob)) && SmallCallLayout.isFullBleed(listOf(me, bob)))
        // A screen share from the one remote person keeps the small layout but ends full bleed,
        // while a second remote person, carol, leaves the small layout.
        assertTrue(SmallCallLayout.applies(listOf(me, bob, bobShare)))
        assertFalse(SmallCallLayout.isFullBleed(listOf(me, bob, bobShare)))
        assertFalse(SmallCallLayout.applies(listOf(me, bob, aTile("carol"))))

        assertEquals("bob", SmallCallLayout.speaker(listOf(me, bob), null))
        // Once a share exists, it becomes the speaker even though the previous speaker was bob.
        assertEquals(bobShare.tileId, SmallCallLayout.speaker(listOf(me, bob, bobShare), previousSpeakerId = "bob"))
        val carolShare = aTile("carol", isScreenShare = true)
        // With two shares, the previous speaker id carries over because it is still among the
        // tiles.
        assertEquals(carolShare.tileId, SmallCallLayout.speaker(listOf(me, bobShare, carolShare), carolShare.tileId))
        assertEquals("me", SmallCallLayout.speaker(listOf(me), null))
        assertEquals(bob, SmallCallLayout.pictureInPictureTile(listOf(me, bob), "bob"))

        val topLeft = SmallCallLayout.compute(CallStageLayout.Input(listOf(me, bob), portrait, ownTileCorner = ElementCallOwnTileCorner.TOP_LEFT))
        assertEquals(Rect(0f, 0f, 1000f, 2000f), topLeft.tiles["bob"])
        // At the top-left corner the own tile is inset by the 20 margin and measures 300 by 400.
        assertEquals(Rect(20f, 20f, 320f, 420f), topLeft.tiles["me"])
        assertEquals(0f, topLeft.maxScroll(2000f))
        val sharing = SmallCallLayout.compute(CallStageLayout.Input(listOf(me, bob, bobShare), portrait))
        // Without a corner the own tile sits bottom-right: the right edge 1000 - 20 gives 980, the
        // bottom 2000 - 100 clearance - 20 gives 1880, and the 300 by 400 tile extends back from
        // there.
        assertEquals(Rect(680f, 1480f, 980f, 1880f), sharing.tiles["me"])
        // bob's camera tile is hidden while his share takes the stage.
        assertEquals(setOf("bob"), sharing.hiddenTileIds)
    }

    @Test
    fun `the ranked grid puts the spotlight on top, fills rows below, centres a short last row and hides all but a fullscreen tile`() {
        val tiles = listOf(me, bob, aTile("carol"), aTile("dave"))
        val layout = computeRankedGrid(CallStageLayout.Input(tiles, portrait, spotlightTileId = "bob"))
        // The spotlight spans the width inside the margins, from 20 to 980.
        assertEquals(Rect(20f, 20f, 980f, 560f), layout.tiles["bob"])
        // Rows hold two tiles, each (960 - 10) / 2 = 475 wide and 475 × 0.75 = 356.25 tall,
        // starting 10 below the spotlight at 570.
        assertEquals(Rect(20f, 570f, 495f, 926.25f), layout.tiles["me"])
        assertEquals(Rect(505f, 570f, 980f, 926.25f), layout.tiles["carol"])
        // dave is alone in the last row, so he is centred: (1000 - 475) / 2 = 262.5.
        assertEquals(Rect(262.5f, 936.25f, 737.5f, 1292.5f), layout.tiles["dave"])
        // The content ends at 1292.5; adding the 120 of clearance and margin and subtracting a
        // 1000 viewport gives 412.5, while a 2000 viewport needs no scroll.
        assertEquals(412.5f, layout.maxScroll(1000f))
        assertEquals(0f, layout.maxScroll(2000f))

        val landscape = computeRankedGrid(CallStageLayout.Input(tiles, portrait.copy(width = 2000f, height = 1000f)))
        // In landscape all four tiles share one top, which means a single row.
        assertEquals(1, landscape.tiles.values.map { it.top }.distinct().size)

        val fullscreen = computeRankedGrid(CallStageLayout.Input(tiles, portrait, fullscreenTileId = "carol"))
        assertEquals(Rect(0f, 0f, 1000f, 2000f), fullscreen.tiles["carol"])
        assertEquals(setOf("me", "bob", "dave"), fullscreen.hiddenTileIds)
        val fadedOut = androidx.compose.runtime.mutableStateSetOf("bob", "gone")
        // retainVisibleFades keeps only the ids the layout still holds: "gone" has no tile and is
        // dropped, while "bob", which is hidden, stays.
        retainVisibleFades(fadedOut, fullscreen)
        assertEquals(setOf("bob"), fadedOut.toSet())
    }

    @Test
    fun `a tile is live in the viewport, paused within a viewport's reach, released beyond, and a live one keeps half a viewport`() {
        val viewport = Rect(0f, 0f, 100f, 1000f)
        fun at(top: Float) = Rect(0f, top, 100f, top + 100f)
        // A tile overlapping the bottom of the viewport by 50 is live. One that only touches the
        // viewport at 1000 is paused.
        assertEquals(CallTileVisibility.Live, CallTileVisibility.forRect(at(950f), viewport, wasLive = false))
        assertEquals(CallTileVisibility.Paused, CallTileVisibility.forRect(at(1000f), viewport, wasLive = false))
        // A tile that was already live stays live 400 past the viewport, inside half a viewport.
        // At -1050 its bottom is 950 away, within reach, so it is paused. At 2000 it is a full
        // 1000 away, so it is released.
        assertEquals(CallTileVisibility.Live, CallTileVisibility.forRect(at(1400f), viewport, wasLive = true))
        assertEquals(CallTileVisibility.Paused, CallTileVisibility.forRect(at(-1050f), viewport, wasLive = true))
        assertEquals(CallTileVisibility.Released, CallTileVisibility.forRect(at(2000f), viewport, wasLive = true))
    }

    @Test
    fun `a tile leaving the spotlight pauses at once and is released 3 s after leaving the bands, unless it comes back`() = runTest {
        val events = mutableListOf<ElementCallScreenEvent>()
        val sink = mutableStateOf<(ElementCallScreenEvent) -> Unit>({ events += it })
        val bands = mutableStateOf(setOf("a", "b"))
        // SetRef and StringRef carry the previous bands and centre from one sync call to the next,
        // so each call compares against the last.
        val lastBands = SetRef()
        val lastCenter = StringRef()
        val jobs = mutableMapOf<String, Job>()
        val retained = mutableStateMapOf<String, Unit>()
        val tiles = listOf(aTile("a", hasVideo = true), aTile("b", hasVideo = true)).associateBy { it.tileId }.toImmutableMap()
        suspend fun sync(spotlight: String?) =
            syncTileBands(lastBands, spotlight, null, lastCenter, bands, jobs, retained, tiles, sink, this)

        sync("a")
        bands.value = setOf("b")
        // "a" leaves the spotlight and the bands together, which sends Paused at once and keeps
        // "a" in retained until it is released.
        sync(null)
        val paused = ElementCallScreenEvent.SetVideoConstraints("a", MatrixRtcStreamKind.CAMERA, MatrixRtcVideoConstraints.Paused)
        assertEquals(listOf(paused), events)
        assertEquals(setOf("a"), retained.keys)
        // Nothing more by 2_999 ms; by 3_001 ms the Released event has arrived and retained is
        // empty.
        advanceTimeBy(2_999)
        assertEquals(1, events.size)
        advanceTimeBy(2)
        val released = ElementCallScreenEvent.SetVideoConstraints("a", MatrixRtcStreamKind.CAMERA, MatrixRtcVideoConstraints.Released)
        assertEquals(listOf(paused, released), events)
        assertTrue(retained.isEmpty())

        bands.value = emptySet()
        // "b" leaving the bands sends nothing at once, because it was not the spotlight, but it is
        // retained.
        sync(null)
        assertEquals(setOf("b"), retained.keys)
        bands.value = setOf("b")
        sync(null)
        // "b" came back before its 3 s ran out, so even after 5 s no event is sent for it and its
        // job is gone.
        advanceTimeBy(5_000)
        // runCurrent runs the work due at the current virtual time before the final checks.
        runCurrent()
        assertEquals(listOf(paused, released), events)
        assertTrue(retained.isEmpty() && jobs.isEmpty())
    }

    @Test
    fun `the spotlight tile that goes fullscreen keeps its video while the spotlight moves on`() = runTest {
        val events = mutableListOf<ElementCallScreenEvent>()
        val sink = mutableStateOf<(ElementCallScreenEvent) -> Unit>({ events += it })
        val tiles = listOf(aTile("a", hasVideo = true), aTile("b", hasVideo = true)).associateBy { it.tileId }.toImmutableMap()
        val lastBands = SetRef()
        val lastCenter = StringRef()
        val bands = mutableStateOf(emptySet<String>())
        syncTileBands(lastBands, "a", null, lastCenter, bands, mutableMapOf(), mutableStateMapOf(), tiles, sink, this)
        // The fourth argument makes "a" the fullscreen tile as the spotlight moves to "b", so "a"
        // gets no pause or release even after 5 s.
        syncTileBands(lastBands, "b", "a", lastCenter, bands, mutableMapOf(), mutableStateMapOf(), tiles, sink, this)
        advanceTimeBy(5_000)
        assertTrue(events.isEmpty())
    }
}
