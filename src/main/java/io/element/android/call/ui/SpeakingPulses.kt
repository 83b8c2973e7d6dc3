package io.element.android.call.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.coroutines.delay

/** Ring around the avatar plus the pulses travelling out from it when someone is speaking. */
@Composable
fun SpeakingPulses(isSpeaking: Boolean, avatarSize: Dp, modifier: Modifier = Modifier) {
    val colors = ElementCallTheme.colors
    val reduceMotion = rememberReduceMotion()

    // Fade the ring in and out as speaking starts and stops.
    val ringAlpha by animateFloatAsState(
        targetValue = if (isSpeaking) 1f else 0f,
        animationSpec = tween(durationMillis = RING_FADE_MS),
        label = "speakingRing",
    )

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (!reduceMotion) {
            // Drawn before the ring so the ring covers them. They start at the gap disc's edge: a
            // 48.dp avatar gives 68.dp to 188.dp.
            Pulses(isSpeaking = isSpeaking, from = avatarSize + RING_GROWTH + RING_GAP * 2, to = avatarSize + MAX_GROWTH)
        }

        // A canvas-coloured gap between the speaking ring and the avatar.
        Box(Modifier.alpha(ringAlpha), contentAlignment = Alignment.Center) {
            Canvas(Modifier.size(avatarSize + RING_GROWTH + RING_GAP * 2)) {
                drawCircle(color = colors.bgCanvas)
            }
            Canvas(Modifier.size(avatarSize + RING_GROWTH)) {
                val strokeWidthPx = RING_WIDTH.toPx()
                drawCircle(
                    color = colors.borderSpeakingAvatar,
                    radius = (size.minDimension - strokeWidthPx) / 2f,
                    style = Stroke(strokeWidthPx),
                )
            }
        }
    }
}

/**
 * Rings that spawn continuously while someone is speaking, expand from [from] to [to], and
 * fade out on the way. Driven by frames: once speaking stops no new rings spawn, and the frame
 * loop parks itself once the last ring has expired.
 */
@Composable
private fun Pulses(isSpeaking: Boolean, from: Dp, to: Dp) {
    val colors = ElementCallTheme.colors
    val pulseColor = colors.speakingPulse
    // Start time (nanos) of each ring still on screen.
    val activePulseStarts = remember { mutableStateListOf<Long>() }
    var nowNanos by remember { mutableLongStateOf(0L) }

    // Spawn a ring on a fixed beat while speaking — fully decoupled from the frame loop, so an
    // ongoing ring never delays the next one.
    LaunchedEffect(isSpeaking) {
        while (isSpeaking) {
            // The start is stamped with the frame clock, the same time base as nowNanos, so ring
            // ages are computed on one clock.
            activePulseStarts.add(withFrameNanos { it })
            delay(SPAWN_MS)
        }
    }

    // Frame the UI while any ring still exists; parks itself the moment the last one has faded.
    LaunchedEffect(activePulseStarts.isNotEmpty()) {
        while (activePulseStarts.isNotEmpty()) {
            withFrameNanos { now ->
                nowNanos = now
                activePulseStarts.removeAll { now - it >= LIFETIME_NANOS }
            }
        }
    }

    Canvas(Modifier.size(to)) {
        val fromRadius = from.toPx() / 2f
        val toRadius = to.toPx() / 2f
        val edgeStroke = Stroke(PULSE_EDGE.toPx())
        for (start in activePulseStarts) {
            // A ring added this frame can start after the last nowNanos, and nowNanos starts at 0,
            // so raw progress can be negative; clamping keeps it at the inner radius.
            val progress = ((nowNanos - start) / LIFETIME_NANOS.toFloat()).coerceIn(0f, 1f)
            val radius = fromRadius + (toRadius - fromRadius) * progress
            val alpha = pulseAlpha(progress)
            drawCircle(color = pulseColor, radius = radius, alpha = alpha * PULSE_FILL_ALPHA)
            drawCircle(color = pulseColor, radius = radius, alpha = alpha * PULSE_EDGE_ALPHA, style = edgeStroke)
        }
    }
}

/** Opacity of a ring at [progress] through its lifespan: a quick fade in, then a linear fade out. */
fun pulseAlpha(progress: Float): Float = (progress / FADE_IN).coerceAtMost(1f) * (1f - progress)

private val RING_WIDTH = 2.dp
private val RING_GROWTH = 12.dp
private val RING_GAP = 4.dp
private const val RING_FADE_MS = 300
private val MAX_GROWTH = 140.dp
private const val LIFETIME_MS = 1600L // one ring's lifespan: grow, then fade
private const val LIFETIME_NANOS = LIFETIME_MS * 1_000_000L
/**
 * With a 1600 ms lifespan, about three rings are alive at once.
 */
private const val SPAWN_MS = 533L // cadence between rings, independent of their lifespan
private const val FADE_IN = 0.10f // fraction of the lifespan spent fading in
private const val PULSE_FILL_ALPHA = 0.16f
private const val PULSE_EDGE_ALPHA = 0.10f
private val PULSE_EDGE = 1.dp
