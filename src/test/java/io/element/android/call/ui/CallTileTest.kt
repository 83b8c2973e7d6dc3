/*
 * Renders single CallTile composables and checks what they show and announce. The cases are the
 * avatar giving way to video once a frame flow is supplied, the hand-position badge in each
 * appearance, and the notice for a ring that was not sent. It also tests how toCallTileData maps
 * MatrixRtcTile and MatrixRtcTileRef, and how CallTextureView.render holds and releases a
 * MatrixRtcVideoFrame.
 */
package io.element.android.call.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcTileRef
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.api.rtc.id.UserId
import io.element.android.call.ui.theme.ElementCallTheme
import io.element.android.call.ui.video.CallTextureView
import io.element.android.call.ui.video.render
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class CallTileTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `a tile shows the avatar until it gets a frame flow, then the video with its stats, and says so`() {
        // A null flow means no video. Assigning a flow later switches the same tile over, even
        // though the flow never emits.
        var frames by mutableStateOf<Flow<MatrixRtcVideoFrame>?>(null)
        val stats = TileStats(null, null, null, requestedWidth = 640, requestedHeight = 360)
        rule.setContent {
            ElementCallTheme { CallTile(aTile("alice", isLocal = true), frames, Modifier.size(180.dp, 135.dp), stats = stats) }
        }
        rule.onNodeWithContentDescription("You, Camera off").assertExists()
        // The avatar's letter shows only while the camera is off; it is gone once the flow is set.
        rule.onNodeWithText("A").assertExists()
        // The substring match shows that no node carries the stats text before video is on.
        rule.onAllNodesWithText("asked 640x360", substring = true).assertCountEquals(0)
        frames = emptyFlow()
        rule.onNodeWithContentDescription("You, Camera on").assertExists()
        rule.onAllNodesWithText("A").assertCountEquals(0)
        // The empty flow delivers no frame, so size and rate read 0x0 0 fps next to the requested
        // 640x360.
        rule.onNodeWithText("0x0 0 fps, asked 640x360").assertExists()
        rule.onNodeWithText("media LIVE").assertExists()
    }

    @Test
    fun `a raised hand shows its queue position once, in a badge on the grid and in the pill on the spotlight`() {
        var appearance by mutableStateOf(CallTileAppearance.Grid)
        rule.setContent {
            ElementCallTheme { CallTile(aTile("bob").copy(handPosition = 2), null, appearance = appearance) }
        }
        rule.onNodeWithContentDescription("@bob:example.org, Hand raised, number 2").assertExists()
        // Exactly one "2" in either appearance shows that the position appears once, not in both a
        // badge and a pill.
        rule.onAllNodesWithText("2").assertCountEquals(1)
        appearance = CallTileAppearance.Spotlight
        rule.onAllNodesWithText("2").assertCountEquals(1)
    }

    @Test
    fun `a callee whose ring could not be sent says so instead of a tile`() {
        rule.setContent {
            ElementCallTheme { CallTile(aTile("bob").copy(ring = CallRing.NOT_SENT), null) }
        }
        rule.onNodeWithText("The call couldn't ring").assertExists()
        // The user id is not shown at all, because the notice replaces the tile's content.
        rule.onAllNodesWithText("@bob:example.org").assertCountEquals(0)
    }

    @Test
    fun `a screen share carries no voice or hand, a hand needs its time, and a ref without detail is a nameless placeholder`() {
        val id = MatrixRtcTileId("bob", MatrixRtcTileKind.SCREEN_SHARE)
        val tile = MatrixRtcTile(
            id, UserId("@bob:example.org"), "DEVICE", isHero = false, hasVideo = true, isMicrophoneMuted = true,
            isSpeaking = true, handRaisedAtMs = 1L, handRaisedPosition = 1, MatrixRtcConnectionState.CONNECTED, null,
        )
        // Mapped as local with the front camera, a screen share still reports not muted, not
        // speaking and not mirrored.
        val share = tile.toCallTileData(emptyMap(), isLocal = true, isFrontCamera = true)
        assertEquals(listOf(false, false, false, true), listOf(share.isMuted, share.isActiveSpeaker, share.isVideoMirrored, share.isScreenShare))
        // The share drops the hand position, even though its source has one.
        assertNull(share.handPosition)
        val person = tile.copy(id = id.copy(kind = MatrixRtcTileKind.PERSON))
        // For a person the hand position 1 passes through. Without handRaisedAtMs it is dropped,
        // even though handRaisedPosition is still 1.
        assertEquals(1, person.toCallTileData(emptyMap(), isLocal = false, isFrontCamera = true).handPosition)
        assertNull(person.copy(handRaisedAtMs = null).toCallTileData(emptyMap(), isLocal = false, isFrontCamera = true).handPosition)
        // A MatrixRtcTileRef without detail maps to hasDetail false, while keeping isHero and the
        // screen-share kind from its id.
        val placeholder = MatrixRtcTileRef(id, tile.userId, isHero = true).toCallTileData(null, emptyMap(), isFrontCamera = true)
        assertEquals(listOf(false, true, true), listOf(placeholder.hasDetail, placeholder.isHero, placeholder.isScreenShare))
    }

    @Test
    fun `a rendered frame is held only while drawn, and one freed before is dropped`() {
        var freed = 0
        val plane = ByteBuffer.allocateDirect(4)
        // A 2x2 frame whose three planes share one 4-byte direct buffer; the trailing lambda
        // counts how often the frame is freed.
        val frame = MatrixRtcVideoFrame(2, 2, 90, 0L, plane, 2, plane, 1, plane, 1) { freed++ }
        val view = CallTextureView(ApplicationProvider.getApplicationContext())
        view.render(frame)
        // Rendering does not free the frame; the release below is what brings the count to one.
        assertEquals(0, freed)
        frame.release()
        assertEquals(1, freed)
        // Once freed the frame cannot be retained, and rendering it again frees nothing a second
        // time.
        assertFalse(frame.retain())
        view.render(frame)
        assertEquals(1, freed)
    }
}
