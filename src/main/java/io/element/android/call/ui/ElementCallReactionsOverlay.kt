/*
 * Renders incoming emoji reactions as floating bubbles that cross the call stage and disappear
 * when their lifetime ends. A collector appends each bubble from the flow to a shared state list,
 * up to a fixed cap. A frame loop runs only while that list is non-empty: it records the current
 * frame time, stamps each new bubble with its first frame, and removes bubbles that have expired.
 * Each bubble's graphics layer reads the shared frame time and asks its motion for position,
 * scale, rotation, alpha and flex, so animation changes only layer properties and does not
 * recompose. The overlay has no semantics.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds

/**
 * Hard cap on bubbles alive at once; a reaction that arrives while the list is full is discarded,
 * not queued.
 */
private const val MAXIMUM_BUBBLES = 30

/**
 * Vertical pivot for scale and rotation, as a fraction of the whole column (circle plus name
 * label), so the pivot sits 35% of the way down rather than at the column's centre.
 */
private const val BUBBLE_CENTRE_Y = 0.35f

/**
 * Shows transient emoji bubbles over the call. Each bubble received from [reactions] flies across the
 * stage following its own motion, and is removed once its lifetime has passed.
 *
 * The bubbles are deliberately transparent to touches and invisible to Talkback.
 */
@Composable
fun ElementCallReactionsOverlay(
    reactions: Flow<ElementCallReactionBubbleData>,
    modifier: Modifier = Modifier,
) {
    // Each running bubble, paired with the frame-clock instant it first drew — null until then.
    val flights = remember { mutableStateListOf<Flight>() }
    // The latest frame time, shared by every bubble.
    val now = remember { mutableLongStateOf(0L) }

    // Keyed on the flow, so passing a different flow restarts collection, while bubbles already in
    // flight stay in the list.
    LaunchedEffect(reactions) {
        reactions.collect { bubble ->
            // New bubbles are dropped while the cap is reached.
            if (flights.size < MAXIMUM_BUBBLES) flights += Flight(bubble = bubble, appearedAtNanos = null)
        }
    }

    // Animation runs only while at least one bubble is airborne. The composable still participates in
    // layout, but the loop has fully stopped once everything has faded — no idle CPU.
    val isFlying by remember { derivedStateOf { flights.isNotEmpty() } }
    // Keyed on isFlying, so this effect is cancelled when the list empties and relaunched when the
    // next bubble arrives.
    LaunchedEffect(isFlying) {
        while (isFlying) {
            withFrameNanos { nanos ->
                now.longValue = nanos
                // Stamp new bubbles with their first frame, then drop those past their lifetime.
                flights.forEachIndexed { index, flight ->
                    if (flight.appearedAtNanos == null) flights[index] = flight.copy(appearedAtNanos = nanos)
                }
                // A bubble is kept until its lifetime has fully passed: one that appeared at
                // 1_000_000_000 ns with a 2 s lifetime stays through the frame at 3_000_000_000
                // and is removed on the first later frame.
                flights.removeAll { flight -> (flight.appearedAtNanos ?: nanos) + flight.motion.lifetime.inWholeNanoseconds < nanos }
            }
        }
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .clearAndSetSemantics { },
    ) {
        // Width and height are taken as plain dp numbers, so the motion works in dp and the layer
        // converts its result to pixels below.
        val stageWidth = maxWidth.value
        val stageHeight = maxHeight.value
        val density = LocalDensity.current.density
        flights.forEach { flight ->
            key(flight.bubble.id) {
                ElementCallReactionBubble(
                    bubble = flight.bubble,
                    modifier = Modifier.graphicsLayer {
                        // Reading now.longValue inside the layer block redraws the layer every
                        // frame without recomposing; a not-yet-stamped bubble counts as zero
                        // elapsed.
                        val appeared = flight.appearedAtNanos ?: now.longValue
                        val frame = flight.motion.frame(
                            elapsed = (now.longValue - appeared).coerceAtLeast(0).nanoseconds,
                            stageWidth = stageWidth,
                            stageHeight = stageHeight,
                        )
                        // Offset by half the bubble so the frame's centre point lands on the bubble's centre.
                        val half = 26f
                        // Converts the dp centre into a pixel offset of the top-left corner, e.g.
                        // centerX 100 at density 2 gives (100 - 26) * 2 = 148 px.
                        translationX = (frame.centerX - half) * density
                        translationY = (frame.centerY - half) * density
                        scaleX = frame.scale
                        scaleY = frame.scale
                        rotationZ = frame.rotationDegrees
                        alpha = frame.alpha
                        transformOrigin = TransformOrigin(0.5f, BUBBLE_CENTRE_Y)
                    },
                    // Passed as lambdas so they are read in the bubble's graphics layer, once per frame,
                    // without recomposing.
                    flexX = { flight.motion.frame(flight.elapsedSinceFirstFrame(frameNanos = now.longValue), stageWidth, stageHeight).flexX },
                    flexY = { flight.motion.frame(flight.elapsedSinceFirstFrame(frameNanos = now.longValue), stageWidth, stageHeight).flexY },
                )
            }
        }
    }
}

/**
 * Gives the time since the bubble's first frame, clamped at zero; an unstamped bubble counts as
 * just appeared. For example, appeared at 5_000 ns and a frame at 8_000 ns gives 3_000 ns.
 */
private fun Flight.elapsedSinceFirstFrame(frameNanos: Long): Duration {
    val appeared = appearedAtNanos ?: frameNanos
    return (frameNanos - appeared).coerceAtLeast(0).nanoseconds
}

/**
 * Draws one bubble: a 52 dp circle holding the emoji, with a single-line name pill beneath it. The
 * flex lambdas are read only in the circle's layer.
 */
@Composable
fun ElementCallReactionBubble(
    bubble: ElementCallReactionBubbleData,
    modifier: Modifier = Modifier,
    flexX: () -> Float = { 1f },
    flexY: () -> Float = { 1f },
) {
    // Unbounded wrapping pinned to the top-left measures the column at its natural size whatever
    // the overlay's constraints are, so the translation above is measured from a fixed corner.
    Column(
        modifier = modifier.wrapContentSize(Alignment.TopStart, unbounded = true),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(52.dp)
                .graphicsLayer {
                    // Flex scales only the circle, about its own centre, and leaves the name label
                    // unscaled.
                    scaleX = flexX()
                    scaleY = flexY()
                }
                .background(ElementCallTheme.colors.bgSubtleSecondary, CircleShape)
                .border(1.dp, ElementCallTheme.colors.borderControl, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = bubble.emoji,
                fontSize = 26.sp,
                textAlign = TextAlign.Center,
            )
        }
        // The local user's own reactions are labelled with the localized string instead of their
        // sender name.
        val name = if (bubble.isLocal) {
            stringResource(R.string.element_call_you)
        } else {
            bubble.senderName
        }
        // The width cap applies to the pill including its 8 dp horizontal padding, leaving at most
        // 80 dp for text; middle ellipsis keeps both ends of a long name visible.
        Text(
            text = name,
            modifier = Modifier
                .padding(top = 4.dp)
                .widthIn(max = MAXIMUM_NAME_WIDTH)
                .background(ElementCallTheme.colors.bgSubtleSecondary, RoundedCornerShape(50))
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = ElementCallTheme.colors.textPrimary,
            overflow = TextOverflow.MiddleEllipsis,
            softWrap = false,
            maxLines = 1,
            style = ElementCallTheme.typography.bodyXsMedium,
        )
    }
}

private val MAXIMUM_NAME_WIDTH = 96.dp

/**
 * Remote sender with a short name, in day and night themes.
 */
@PreviewsDayNight
@Composable
internal fun ElementCallReactionBubblePreview() = ElementCallPreview {
    ElementCallReactionBubble(
        bubble = ElementCallReactionBubbleData(
            id = 1,
            emoji = "👍",
            senderName = "Bob Dylan",
            isLocal = false,
        ),
    )
}

/**
 * A name far wider than the 96 dp cap, to show the middle ellipsis.
 */
@PreviewsDayNight
@Composable
internal fun ElementCallReactionBubbleLongNamePreview() = ElementCallPreview {
    ElementCallReactionBubble(
        bubble = ElementCallReactionBubbleData(
            id = 2,
            emoji = "👏",
            senderName = "Christopher James Smithson-Bennett the Third",
            isLocal = false,
        ),
    )
}

/**
 * isLocal is true, so the label shows the localized string rather than "Alice".
 */
@PreviewsDayNight
@Composable
internal fun ElementCallReactionBubbleOwnPreview() = ElementCallPreview {
    ElementCallReactionBubble(
        bubble = ElementCallReactionBubbleData(
            id = 3,
            emoji = "🎉",
            senderName = "Alice",
            isLocal = true,
        ),
    )
}
