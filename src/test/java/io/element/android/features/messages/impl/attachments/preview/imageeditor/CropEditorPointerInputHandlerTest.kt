/*
 * Checks how CropEditorPointerInputHandler turns drags into crop changes over a 400 px square box
 * whose image rect fills it. The crop starts at the middle half, 0.25 to 0.75 on both axes, which
 * is 100 to 300 px. onCropRectChange writes back into the same state that the handler reads as
 * latestCropRect, so each drag starts from the result of the one before. The drag-target state is
 * passed in too, so a test can check that it is cleared once a drag ends.
 */
package io.element.android.features.messages.impl.attachments.preview.imageeditor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Drags on the crop overlay, over a 400 x 400 px image that fills the overlay.
 */
@RunWith(RobolectricTestRunner::class)
class CropEditorPointerInputHandlerTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Normalised to the image: 0.25 × 400 px = 100 px and 0.75 × 400 px = 300 px.
     */
    private val crop = mutableStateOf(NormalizedCropRect(0.25f, 0.25f, 0.75f, 0.75f))
    /**
     * The handler sets this while a drag is on; tests expect null after up().
     */
    private val target = mutableStateOf<CropDragTarget?>(null)

    @Before
    fun show() {
        rule.setContent {
            // Converts 400 px to dp, so the box measures exactly 400 px at the test density, the
            // same as the image rect.
            val size = with(rule.density) { 400f.toDp() }
            val handler = CropEditorPointerInputHandler(
                imageRect = mutableStateOf(Rect(0f, 0f, 400f, 400f)),
                latestCropRect = crop,
                touchRadiusPx = mutableStateOf(20f),
                dragTarget = target,
                onCropRectChange = { crop.value = it },
            )
            // With Unit as the key, the pointer input is not restarted on recomposition, so one
            // handler sees the whole gesture.
            Box(Modifier.size(size).testTag("overlay").pointerInput(Unit, handler))
        }
    }

    /** Drags from [from] by [by], plus the 1 px that the gesture takes past the touch slop to start. */
    private fun drag(from: Offset, by: Offset) {
        rule.onNodeWithTag("overlay").performTouchInput {
            down(from)
            // by divided by its length is a unit vector along the drag, scaled to slop + 1 px, so
            // the start move points the same way. The expected crops count only by, as in 100 − 40
            // = 60 px for the left edge.
            moveBy(by / by.getDistance() * (viewConfiguration.touchSlop + 1f))
            moveBy(by)
            up()
        }
        // Lets the handler's state writes settle before the crop is read.
        rule.waitForIdle()
    }

    private fun assertCrop(left: Float, top: Float, right: Float, bottom: Float) {
        val actual = crop.value
        // A tolerance of 0.005 is 2 px on the 400 px image; the message shows the whole crop on a
        // mismatch.
        listOf(left to actual.left, top to actual.top, right to actual.right, bottom to actual.bottom).forEach { (expected, value) ->
            assertEquals("$actual", expected, value, 0.005f)
        }
    }

    @Test
    fun `dragging the left edge moves only the left edge, and the target is dropped when the drag ends`() {
        // (100, 200) is on the left edge at mid-height. Moving 40 px left puts it at 60 px, and 60
        // / 400 = 0.15; the other three edges stay.
        drag(from = Offset(100f, 200f), by = Offset(-40f, 0f))
        assertCrop(0.15f, 0.25f, 0.75f, 0.75f)
        assertNull(target.value)
    }

    @Test
    fun `dragging a corner moves its two edges, dragging inside moves the whole crop within the image`() {
        // (300, 300) is the bottom-right corner. Adding 40 px on both axes gives 340 / 400 = 0.85
        // for right and bottom.
        drag(from = Offset(300f, 300f), by = Offset(40f, 40f))
        assertCrop(0.25f, 0.25f, 0.85f, 0.85f)

        // Resets the crop so that the second drag starts from the middle half.
        crop.value = NormalizedCropRect(0.25f, 0.25f, 0.75f, 0.75f)
        // From the centre, a 200 px move left would put the left edge at −100 px. Instead the
        // whole crop stops at the image's left side and keeps its 0.5 width, giving 0 to 0.5.
        drag(from = Offset(200f, 200f), by = Offset(-200f, 0f))
        assertCrop(0f, 0.25f, 0.5f, 0.75f)
    }

    @Test
    fun `a drag outside the crop changes nothing, and an edge stops short of the one facing it`() {
        // (20, 20) lies outside the crop, 80 px from its top-left corner on each axis, so nothing
        // is picked. Exact equality is used because no value should be written.
        drag(from = Offset(20f, 20f), by = Offset(40f, 40f))
        assertEquals(NormalizedCropRect(0.25f, 0.25f, 0.75f, 0.75f), crop.value)

        // (200, 100) is on the top edge. Moving it 300 px down would carry it past the bottom edge
        // at 300 px, but it stops at 260 px, which is 0.65, leaving 0.1 (40 px) of height.
        drag(from = Offset(200f, 100f), by = Offset(0f, 300f))
        assertCrop(0.25f, 0.65f, 0.75f, 0.75f)
    }
}
