/*
 * Deterministic motion for one reaction bubble: the seed's SplitMix64 draws fix the start column,
 * sway and flex parameters once in init, and frame maps elapsed time and stage size to position,
 * scale, tilt, opacity and squash factors. frame reads only those fixed values, so it can be
 * called for any time in any order, and equal seeds give equal paths.
 */
package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcReaction
import kotlin.ranges.coerceIn
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Pure motion model for one reaction bubble.
 */
internal class ElementCallReactionBubbleMotion(
    seed: Long,
    spread: Duration = Duration.ZERO,
) {
    // Time the reaction already spent in transit comes off its lifetime, up to MAXIMUM_SPREAD.
    val lifetime = MatrixRtcReaction.LIFETIME - spread.coerceIn(Duration.ZERO, MAXIMUM_SPREAD)
    /**
     * The same capped spread comes off both times, so the fade-out window (lifetime minus
     * visibleFor) keeps its length and only starts earlier.
     */
    private val visibleFor = MatrixRtcReaction.VISIBLE_FOR - spread.coerceIn(Duration.ZERO, MAXIMUM_SPREAD)
    val startX: Float
    private val swayAmplitude: Float
    private val swayFrequencies: Pair<Float, Float>
    private val swayPhases: Pair<Float, Float>
    private val flexFrequency: Float
    private val flexPhase: Float

    init {
        // All motion parameters come from one seeded stream, drawn in a fixed order.
        val random = SplitMix64(seed)
        // For a unit draw u, startX = 0.8u + 0.1, a fraction of stage width; u = 0.5 puts the
        // bubble at the centre.
        startX = random.unit() * 0.8f + 0.1f
        swayAmplitude = random.unit() * 0.4f + 0.6f
        // Frequencies are cycles per second, because frame multiplies them by TWO_PI and seconds;
        // the second entry is the faster wobble.
        swayFrequencies = random.unit() * 0.3f + 0.55f to
            random.unit() * 0.6f + 1.3f
        swayPhases = random.unit() * TWO_PI to
            random.unit() * TWO_PI
        flexFrequency = random.unit() * 0.4f + 0.9f
        flexPhase = random.unit() * TWO_PI
    }

    data class Frame(
        val centerX: Float,
        val centerY: Float,
        val scale: Float,
        val rotationDegrees: Float,
        val alpha: Float,
        val flexX: Float,
        val flexY: Float,
    )

    fun frame(elapsed: Duration, stageWidth: Float, stageHeight: Float): Frame {
        val seconds = elapsed.inSeconds()
        val lifetimeSeconds = lifetime.inSeconds()
        /**
         * rise eases progress quadratically: halfway through the lifetime the bubble has covered
         * 0.75 of its path. entrance reaches 1 once risen reaches FULL_SIZE_AT.
         */
        val risen = rise(seconds / lifetimeSeconds)
        val entrance = rise(risen / FULL_SIZE_AT)
        val size = size(stageHeight)
        val bubbleHeight = DIAMETER * 2f * size
        /**
         * At risen 0 the centre sits half a bubble below the bottom edge; at risen 1 it is at
         * minus half a bubble, just above the top.
         */
        val y = (stageHeight + bubbleHeight / 2f) - (stageHeight + bubbleHeight) * risen

        /**
         * Sway widens from 40% to 100% of its range as the bubble rises; a 1000 by 2000 stage with
         * amplitude 0.8 at risen 0.5 gives 1000 × 0.03 × 0.8 × 0.7 = 16.8.
         */
        val swayRange = min(stageWidth, stageHeight) * 0.03f * swayAmplitude * (0.4f + 0.6f * risen)
        val primaryPhase = swayFrequencies.first * TWO_PI * seconds + swayPhases.first
        val secondaryPhase = swayFrequencies.second * TWO_PI * seconds + swayPhases.second
        val sway = sin(primaryPhase) * 0.7f + sin(secondaryPhase) * 0.3f
        val x = startX * stageWidth + sway * swayRange

        val fadeIn = (seconds / FADE_IN.inSeconds()).coerceAtMost(1f)
        /**
         * Opacity holds at 1 until visibleFor, then falls linearly to 0 at lifetime and is clamped
         * there afterwards.
         */
        val fadeOut = if (seconds <= visibleFor.inSeconds()) {
            1f
        } else {
            val fadingSeconds = seconds - visibleFor.inSeconds()
            (1f - fadingSeconds / (lifetimeSeconds - visibleFor.inSeconds())).coerceAtLeast(0f)
        }
        val flex = flexFrequency * TWO_PI * seconds + flexPhase

        return Frame(
            centerX = x,
            centerY = y,
            scale = size * (START_SCALE + (1f - START_SCALE) * entrance),
            rotationDegrees = 5f * cos(primaryPhase),
            alpha = min(fadeIn, fadeOut).coerceAtLeast(0f),
            flexX = 1f + sin(flex) * FLEX_AMPLITUDE,
            // Y flexes a quarter cycle ahead of X.
            flexY = 1f + sin(flex + PI.toFloat() / 2f) * FLEX_AMPLITUDE,
        )
    }

    companion object {
        const val DIAMETER = 52f
        private const val MIN_SIZE = 0.60f
        private const val MAX_SIZE = 1.10f
        private const val SIZE_FOR_HEIGHT = 0.065f
        const val START_SCALE = 0.55f
        const val FULL_SIZE_AT = 1f / 3f
        const val FLEX_AMPLITUDE = 0.1f
        private const val TWO_PI = 6.2831855f
        private val FADE_IN = 150.milliseconds
        private val MAXIMUM_SPREAD = 500.milliseconds

        fun rise(progress: Float): Float {
            val clamped = progress.coerceIn(0f, 1f)
            return 1f - (1f - clamped) * (1f - clamped)
        }

        /**
         * At height 800, 0.065 × 800 / 52 = 1.0; at height 400 the raw 0.5 is raised to MIN_SIZE.
         */
        fun size(height: Float): Float =
            (SIZE_FOR_HEIGHT * height / DIAMETER).coerceIn(MIN_SIZE, MAX_SIZE)

        private fun Duration.inSeconds(): Float =
            inWholeMicroseconds.toFloat() / 1_000_000f
    }
}
