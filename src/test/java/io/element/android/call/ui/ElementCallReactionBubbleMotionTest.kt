/*
 * Checks ElementCallReactionBubbleMotion as a function of its seed, the elapsed time and the stage
 * size, along with the lifetime it derives from the spread.
 */
package io.element.android.call.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class ElementCallReactionBubbleMotionTest {
    @Test
    fun `a bubble rises from below the stage to above it, fading in and out, the same way for one seed`() {
        val motion = ElementCallReactionBubbleMotion(seed = 42)
        val start = motion.frame(0.seconds, stageWidth = 400f, stageHeight = 800f)
        val end = motion.frame(4.seconds, stageWidth = 400f, stageHeight = 800f)
        assertTrue(start.centerY > 800f && end.centerY < 0f)
        // The horizontal start stays at least 40 from either edge of the 400-wide stage.
        assertTrue(start.centerX in 40f..360f)
        assertEquals(0f, start.alpha)
        assertEquals(1f, motion.frame(1.seconds, 400f, 800f).alpha)
        assertEquals(0f, end.alpha)
        // A new motion with the same seed gives an equal first frame, while seed 43 moves the
        // start sideways.
        assertEquals(start, ElementCallReactionBubbleMotion(seed = 42).frame(0.seconds, 400f, 800f))
        assertTrue(start.centerX != ElementCallReactionBubbleMotion(seed = 43).frame(0.seconds, 400f, 800f).centerX)
    }

    @Test
    fun `time spent in transit shortens the lifetime, by half a second at most`() {
        // A spread of 200 ms cuts 4 s to 3.8 s. A 2 s spread is capped at 500 ms, giving 3.5 s. A
        // negative spread leaves the full 4 s.
        assertEquals(3_800.milliseconds, ElementCallReactionBubbleMotion(1, spread = 200.milliseconds).lifetime)
        assertEquals(3_500.milliseconds, ElementCallReactionBubbleMotion(1, spread = 2.seconds).lifetime)
        assertEquals(4.seconds, ElementCallReactionBubbleMotion(1, spread = (-1).seconds).lifetime)
    }
}
