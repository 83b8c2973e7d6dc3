/*
 * Turns keyboard, rotary, wheel and pointer input into camera moves on a CameraInputTarget, and
 * keeps the map's keyboard focus and engagement state. PointerRouter sends scroll events to
 * ScrollGesture and passes all other pointer events through a PointerInputConsumption to
 * PointerGesture. PointerGesture tracks one-pointer drags and two-pointer pinches. On release it
 * chooses a box zoom, a long press, a double-tap zoom or a tap, and taps are handed to
 * TapDispatcher. InputFocus is shared by KeyInput and PointerGesture: both engage it, and KeyInput
 * records in it the keys it has claimed. BoxZoomPreview's rectangle is written by PointerGesture
 * and drawn by drawBoxZoom.
 */
package org.maplibre.compose.interaction.internal

import android.view.ViewConfiguration
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.isShiftPressed
import androidx.compose.ui.input.rotary.RotaryScrollEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.atan2
import kotlin.math.log2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.maplibre.compose.camera.internal.CameraInputTarget
import org.maplibre.compose.camera.internal.boxZoomFit
import org.maplibre.compose.interaction.HapticEmphasis
import org.maplibre.compose.interaction.InputBindings
import org.maplibre.compose.interaction.RotaryBinding
import org.maplibre.compose.map.CameraGestureSettings
import org.maplibre.compose.map.CameraInteractions
import org.maplibre.compose.map.MapInteractions

/** What the map's input works from: the interactions and the bindings of keys and rotary input. */
internal data class InputConfiguration(
    val interactions: MapInteractions,
    val bindings: InputBindings,
) {
    val camera: CameraInteractions
        get() = interactions.camera

    val settings: CameraGestureSettings
        get() = camera.settings

    /** Keys move the camera when they are bound and some camera gesture is on. */
    val hasCameraKeys: Boolean
        get() = bindings.keys.enabled && with(settings) { pan.enabled || zoom.enabled || rotate.enabled || pitch.enabled }
}

/** The texts and indication of the map's input, read once per composition. */
internal data class InputEnvironment(
    val contentDescription: String,
    val engaged: String,
    val notEngaged: String,
    val indication: Indication,
)

/**
 * Keyboard focus of the map: focused, and engaged once the user works the map with it; engagement
 * changes go to [onEngagedChanged].
 */
internal class InputFocus(private val onEngagedChanged: (Boolean) -> Unit) {
    var isFocused by mutableStateOf(false)
        private set
    /**
     * Changes only through engage and disengage, and each real change calls onEngagedChanged once.
     */
    var isEngaged by mutableStateOf(false)
        private set

    /** Keys now held down that the map handles. */
    var claimedKeys: Set<Key> by mutableStateOf(emptySet())
    /**
     * Receives Focus and Unfocus pairs that drive the focus indication; tryEmit is used so no
     * coroutine is needed.
     */
    val indicationInteractions = MutableInteractionSource()
    private var hasKeyBindings = false
    /**
     * The Focus that is shown now, kept so that disengage can emit the matching Unfocus; null when
     * no indication is shown.
     */
    private var focusInteraction: FocusInteraction.Focus? = null

    fun setHasKeyBindings(value: Boolean) {
        hasKeyBindings = value
    }

    /**
     * Losing focus also disengages, which clears the claimed keys and hides the indication.
     */
    fun onFocusChanged(focused: Boolean) {
        isFocused = focused
        if (!focused) disengage()
    }

    /** Engages the map; engaged by keyboard, it shows the focus indication. */
    fun engage(byKeyboard: Boolean) {
        // Only a keyboard engage with key bindings shows the indication, and only once; a pointer
        // engage never shows it.
        if (byKeyboard && hasKeyBindings && focusInteraction == null) {
            focusInteraction = FocusInteraction.Focus().also { indicationInteractions.tryEmit(it) }
        }
        // Guard so the callback fires on the transition only, not on every key press.
        if (!isEngaged) {
            isEngaged = true
            onEngagedChanged(true)
        }
    }

    fun disengage() {
        // Unfocus must carry the same Focus object that was emitted for the indication to end.
        focusInteraction?.let { indicationInteractions.tryEmit(FocusInteraction.Unfocus(it)) }
        focusInteraction = null
        // Once the claims are cleared, KeyUp events for keys still held fall through unhandled.
        claimedKeys = emptySet()
        if (isEngaged) {
            isEngaged = false
            onEngagedChanged(false)
        }
    }

    /** Tells the engagement again, for a presentation that attached after it changed. */
    fun replay() {
        // Fires even when nothing changed, so a late listener learns the current state.
        onEngagedChanged(isEngaged)
    }
}

/** The rectangle of a box-zoom drag, while one is under way. */
internal class BoxZoomPreview {
    /**
     * Set in pixels by PointerGesture during a shift-mouse drag; cleared by its cancel.
     */
    var rect: Rect? by mutableStateOf(null)
}

/**
 * Content is drawn first so the box lies over the map: a filled rectangle, then a 2 dp stroke of
 * the same rectangle. Reading the state in the draw block redraws the box as it changes.
 */
internal fun Modifier.drawBoxZoom(preview: BoxZoomPreview): Modifier =
    drawWithContent {
        drawContent()
        preview.rect?.let { rect ->
            drawRect(Color(0x332266CC), rect.topLeft, rect.size)
            drawRect(Color(0xFF2266CC), rect.topLeft, rect.size, style = Stroke(2.dp.toPx()))
        }
    }

/** Pixels of one rotary notch on this device. */
@Composable
internal fun rotaryNotchPixels(): Float = ViewConfiguration.get(LocalContext.current).scaledVerticalScrollFactor

/** Turns a scroll event's wheel steps into pixels: one step is 64 dp. */
@Composable
internal fun rememberScrollConverter(): (PointerEvent, Density, IntSize) -> Offset =
    remember {
        { event, density, _ ->
            val steps = event.changes.fold(Offset.Zero) { sum, change -> sum + change.scrollDelta }
            // Sums the scroll deltas of all changes before scaling; the size argument is unused.
            // Example: density 2 and a summed delta of (0, 1) give (0, 128) pixels.
            steps * with(density) { 64.dp.toPx() }
        }
    }

/**
 * Detent maps to a text-handle-move pulse and any other emphasis to a long-press pulse. The lambda
 * is remembered per haptics instance and is never null here.
 */
@Composable
internal fun rememberBearingHapticFeedback(): ((HapticEmphasis) -> Unit)? {
    val haptics = LocalHapticFeedback.current
    return remember(haptics) {
        { emphasis ->
            haptics.performHapticFeedback(if (emphasis == HapticEmphasis.Detent) HapticFeedbackType.TextHandleMove else HapticFeedbackType.LongPress)
        }
    }
}

/** Rotary input zooms, one binding step per notch. */
internal class RotaryGesture(
    private val target: CameraInputTarget,
    private val binding: RotaryBinding,
    private val notchPixels: Float,
    private val scope: CoroutineScope,
) {
    fun onEvent(event: RotaryScrollEvent): Boolean {
        // The negated comparison also rejects NaN, and isFinite rejects infinity. On either, the
        // event passes through without zooming.
        if (!binding.enabled || !(notchPixels > 0f) || !notchPixels.isFinite()) return false
        // Example: a 48 px notch, a 96 px event and zoomPerNotch 0.5 give zoomBy(1.0), with no
        // anchor.
        target.zoomBy(event.verticalScrollPixels / notchPixels * binding.zoomPerNotch, null)
        return true
    }

    fun cancel() = Unit
}

/** Keys move the camera: arrows pan, plus and minus zoom, shift with arrows rotates and pitches. */
internal class KeyInput(
    private val target: CameraInputTarget,
    private val options: () -> InputConfiguration,
    private val focus: InputFocus,
    private val scope: CoroutineScope,
) {
    /**
     * The per-key checks read this copy, set by configure. The gate in onEvent reads the settings
     * inside options() instead.
     */
    private var settings = CameraGestureSettings()

    fun configure(settings: CameraGestureSettings) {
        this.settings = settings
    }

    fun onEvent(event: KeyEvent): Boolean {
        val configuration = options()
        if (!configuration.hasCameraKeys) return false
        // A KeyUp is reported as handled only if its KeyDown was claimed, and the claim is
        // released. Key-ups the map never took pass on.
        if (event.type == KeyEventType.KeyUp) {
            val held = event.key in focus.claimedKeys
            focus.claimedKeys -= event.key
            return held
        }
        if (event.type != KeyEventType.KeyDown) return false
        // Example: panStepDp 50 makes Left move by (50 dp, 0) and Down move by (0, -50 dp).
        val step = configuration.bindings.keys.panStepDp.dp
        val handled =
            when (event.key) {
                // Enter is always handled and engages with the focus indication.
                Key.Enter -> true.also { focus.engage(byKeyboard = true) }
                // Escape counts as handled only when the map was engaged; it disengages either
                // way.
                Key.Escape -> focus.isEngaged.also { focus.disengage() }
                Key.DirectionLeft, Key.DirectionRight -> when {
                    // Shift with Left rotates by -15 degrees and Right by +15. If rotate is off,
                    // shift-arrows fall through to panning.
                    event.isShiftPressed && settings.rotate.enabled -> true.also { target.rotateBy(if (event.key == Key.DirectionLeft) -15.0 else 15.0) }
                    settings.pan.enabled -> true.also { target.moveBy(DpOffset(if (event.key == Key.DirectionLeft) step else -step, 0.dp)) }
                    else -> false
                }
                Key.DirectionUp, Key.DirectionDown -> when {
                    // Shift with Up pitches by +10 degrees and Down by -10. If pitch is off, they
                    // pan instead.
                    event.isShiftPressed && settings.pitch.enabled -> true.also { target.pitchBy(if (event.key == Key.DirectionUp) 10.0 else -10.0) }
                    settings.pan.enabled -> true.also { target.moveBy(DpOffset(0.dp, if (event.key == Key.DirectionUp) step else -step)) }
                    else -> false
                }
                // The key is handled only when zoom is on, so with zoom off these keys reach other
                // handlers; each press zooms by one level.
                Key.Plus, Key.Equals, Key.NumPadAdd -> settings.zoom.enabled.also { if (it) target.zoomBy(1.0, null) }
                Key.Minus, Key.NumPadSubtract -> settings.zoom.enabled.also { if (it) target.zoomBy(-1.0, null) }
                else -> false
            }
        if (handled) {
            // Escape is still claimed after disengage emptied the set, so its KeyUp is consumed
            // too.
            if (event.key != Key.Escape) focus.engage(byKeyboard = true)
            focus.claimedKeys += event.key
        }
        return handled
    }

    fun cancel() {
        // Drops all claims, so later KeyUps pass through.
        focus.claimedKeys = emptySet()
    }
}

/** Mouse wheel and trackpad scrolling zoom around the pointer. */
internal class ScrollGesture(
    private val target: CameraInputTarget,
    private val options: InputConfiguration,
    private val density: Density,
    private val size: () -> IntSize,
    private val converter: (PointerEvent, Density, IntSize) -> Offset,
    private val scope: CoroutineScope,
) {
    fun onEvent(event: PointerEvent): Boolean {
        if (event.type != PointerEventType.Scroll || !options.settings.zoom.enabled) return false
        val pixels = converter(event, density, size())
        // The first change gives the zoom anchor in dp; with no changes, the anchor is null.
        val anchor = event.changes.firstOrNull()?.position?.toLogicalDpOffset(density)
        // One wheel step (64 dp) zooms by a quarter level; scrolling down zooms out.
        target.zoomBy(-pixels.y / with(density) { 256.dp.toPx() }.toDouble(), anchor)
        // Consuming every change marks the scroll as handled for other pointer handlers.
        event.changes.forEach { it.consume() }
        return true
    }

    fun cancel() = Unit
}

/** Hands recognized taps to the click handlers, at the position under the tap. */
internal class TapDispatcher(
    private val scope: CoroutineScope,
    private val capture: (TapFamily) -> ClickPath,
    private val hasClickHandlers: (TapFamily) -> Boolean,
    private val options: () -> InputConfiguration,
) {
    fun tap(family: TapFamily, target: CameraInputTarget, offset: DpOffset) {
        // With no handler for this family, nothing is captured or projected.
        if (!hasClickHandlers(family)) return
        // The click path is captured before projecting, so it is taken even when projection then
        // fails.
        val path = capture(family)
        // A null projection drops the tap; dispatch runs in a coroutine, so tap returns at once.
        val position = target.project(offset) ?: return
        scope.launch { path.dispatch(position) }
    }
}

/** Transforms that the platform recognizes itself; Android sends pinches as pointers, so none come. */
internal class PlatformTransformRouting {
    /**
     * While true, PointerRouter drops both scroll and pointer input.
     */
    var isActive: Boolean = false
}

internal class PlatformTransformSession(
    private val target: CameraInputTarget,
    private val options: InputConfiguration,
    private val scope: CoroutineScope,
    private val routing: PlatformTransformRouting,
    private val onScrollInterrupted: () -> Unit,
) {
    fun cancel() {
        routing.isActive = false
    }
}

/**
 * Touch and mouse gestures: a drag pans (with shift, a mouse drag draws a box to zoom into), two
 * fingers pinch to zoom and turn to rotate, a tap clicks, a double tap zooms in and a long press
 * long-clicks.
 */
internal class PointerGesture(
    private val target: CameraInputTarget,
    private val taps: TapDispatcher,
    private val options: InputConfiguration,
    private val boxZoom: BoxZoomPreview,
    private val density: Density,
    private val focusRequester: FocusRequester,
    private val focus: InputFocus,
    private val size: () -> IntSize,
    private val dragSlop: Float,
    private val touchSlop: Float,
    private val maxVelocity: Float,
    private val boxMinimumSlop: Float,
    private val pointerSlotSlop: Float,
    private val minimumDoubleTapMillis: Long,
    private val doubleTapTimeoutMillis: Long,
    private val longPressTimeoutMillis: Long,
    private val scope: CoroutineScope,
    private val markRecognized: () -> Unit,
    private val onHaptic: ((HapticEmphasis) -> Unit)?,
) {
    /**
     * Position of the current single-pointer down; null between gestures.
     */
    private var start: Offset? = null
    private var startTime = 0L
    /**
     * Set once movement passes the slop or two pointers are down; a release after this is never a
     * tap.
     */
    private var dragging = false
    private var boxing = false
    /**
     * Span and angle of the previous two-pointer event; null when no pinch is under way.
     */
    private var pinch: Pair<Float, Float>? = null
    /**
     * -1 means no earlier tap to pair for a double tap.
     */
    private var lastTapTime = -1L
    private var lastTapPosition = Offset.Zero

    fun onEvent(event: PointerEvent) {
        val pressed = event.changes.filter { it.pressed }
        val settings = options.settings
        when {
            // Only the first two pressed pointers count; any others are ignored but still
            // consumed.
            pressed.size >= 2 -> {
                val (a, b) = pressed[0].position to pressed[1].position
                val span = (a - b).getDistance()
                val angle = Math.toDegrees(atan2((b - a).y, (b - a).x).toDouble()).toFloat()
                // The first pinch event only marks the gesture recognized. Later events zoom by
                // log2 of the span ratio, so doubling the span adds one level at the midpoint, and
                // rotate by the change in angle.
                pinch?.let { (lastSpan, lastAngle) ->
                    if (settings.zoom.enabled && lastSpan > 0f) target.zoomBy(log2(span / lastSpan).toDouble(), ((a + b) / 2f).toLogicalDpOffset(density))
                    if (settings.rotate.enabled) rotate((lastAngle - angle).toDouble())
                } ?: markRecognized()
                pinch = span to angle
                dragging = true
                pressed.forEach { it.consume() }
            }
            pressed.size == 1 -> {
                // Dropping to one finger resets the pinch, so the next pinch begins fresh;
                // dragging stays set, so the remaining finger pans.
                pinch = null
                val change = pressed[0]
                val down = start
                // A new down records the start and time and sets boxing only for shift with a
                // mouse. It requests focus, swallowing any failure, and engages without the
                // indication. It moves nothing on this event.
                if (down == null || !change.previousPressed) {
                    start = change.position
                    startTime = change.uptimeMillis
                    boxing = event.keyboardModifiers.isShiftPressed && change.type == PointerType.Mouse
                    runCatching { focusRequester.requestFocus() }
                    focus.engage(byKeyboard = false)
                    return
                }
                val slop = if (change.type == PointerType.Mouse) dragSlop else touchSlop
                // Example: with touchSlop 8, moving 10 px from the down starts the drag; a box
                // drag uses boxMinimumSlop instead.
                if (!dragging && (change.position - down).getDistance() > (if (boxing) boxMinimumSlop else slop)) {
                    dragging = true
                    markRecognized()
                }
                if (!dragging) return
                if (boxing) {
                    // Ordering min and max keeps left ≤ right and top ≤ bottom whatever way the
                    // drag goes.
                    boxZoom.rect = Rect(minOf(down.x, change.position.x), minOf(down.y, change.position.y), maxOf(down.x, change.position.x), maxOf(down.y, change.position.y))
                } else if (settings.pan.enabled) {
                    // Pans by this event's delta, not by the total since the down.
                    target.moveBy((change.position - change.previousPosition).toLogicalDpOffset(density))
                }
                change.consume()
            }
            else -> event.changes.firstOrNull { it.previousPressed }?.let { up -> release(up.position, up.uptimeMillis) }
        }
    }

    private fun rotate(degrees: Double) {
        val before = target.cameraPosition.bearing
        target.rotateBy(degrees)
        // A detent as the bearing passes north.
        val after = ((before + degrees) % 360 + 360) % 360
        // A detent fires when the 180 line is crossed starting near north. Example: 350 plus 20
        // gives 10, so it fires; 170 to 190 starts outside the northern quarters, so it does not.
        if ((before < 180) != (after < 180) && (before < 90 || before > 270)) onHaptic?.invoke(HapticEmphasis.Detent)
    }

    private fun release(position: Offset, time: Long) {
        val down = start
        val box = boxZoom.rect
        if (boxing && box != null) {
            val rect = with(density) { DpRect(box.left.toDp(), box.top.toDp(), box.right.toDp(), box.bottom.toDp()) }
            // The dp box is fitted against the current camera; when boxZoomFit returns null, the
            // camera stays put.
            boxZoomFit(rect, target.cameraPosition, target::project)?.let { target.fitBox(it.bounds, it.bearing, it.pitch) }
        } else if (down != null && !dragging) {
            val offset = position.toLogicalDpOffset(density)
            val held = time - startTime
            val sinceLastTap = time - lastTapTime
            when {
                // A long press wins over a double tap; the hold is measured from the down.
                held >= longPressTimeoutMillis -> taps.tap(TapFamily.LongPress, target, offset)
                // Example: minimum 40 ms, timeout 300 ms and slop 20 px; a second tap 150 ms and 5
                // px after the first zooms in one level there. The first tap was already
                // dispatched. Resetting lastTapTime makes a third tap count as new. With zoom off,
                // the second tap is an ordinary Tap.
                lastTapTime >= 0 && sinceLastTap in minimumDoubleTapMillis..doubleTapTimeoutMillis &&
                    (position - lastTapPosition).getDistance() < pointerSlotSlop && options.settings.zoom.enabled -> {
                    lastTapTime = -1
                    target.zoomBy(1.0, offset)
                }
                else -> {
                    lastTapTime = time
                    lastTapPosition = position
                    taps.tap(TapFamily.Tap, target, offset)
                }
            }
        }
        // Resets the gesture state but keeps lastTapTime and lastTapPosition, so the next tap can
        // pair with this one.
        cancel()
    }

    fun cancel() {
        start = null
        dragging = false
        boxing = false
        pinch = null
        boxZoom.rect = null
    }
}

/**
 * Hands each pointer event to its recognizer: scroll events to the scroll gesture, the others to
 * the pointer gesture while it may recognize them (see [PointerInputConsumption]).
 */
internal class PointerRouter(
    private val target: CameraInputTarget,
    private val density: Density,
    private val routing: PlatformTransformRouting,
    private val scroll: ScrollGesture,
    private val platform: PlatformTransformSession,
    private val pointer: PointerGesture,
) {
    /**
     * Both a cancel and a consumption from elsewhere reset the pointer gesture.
     */
    private val consumption = PointerInputConsumption(cancel = pointer::cancel, onConsumed = pointer::cancel)
    private var recognized = false

    /**
     * Once a pointer gesture is recognized, the scroll gesture is cancelled.
     */
    fun onPointerRecognized() {
        recognized = true
        scroll.cancel()
    }

    fun onMain(event: PointerEvent) {
        // Scroll events bypass the consumption and are dropped while the target is not ready or a
        // platform transform is active.
        if (event.type == PointerEventType.Scroll) {
            if (target.isGestureReady && !routing.isActive) scroll.onEvent(event)
            return
        }
        consumption.main(event, enabled = target.isGestureReady && !routing.isActive) { pointer.onEvent(it) }
        // With no pointer pressed, the recognized flag resets for the next gesture.
        if (event.changes.none { it.pressed }) recognized = false
    }

    fun onFinal(event: PointerEvent) {
        if (event.type != PointerEventType.Scroll) consumption.final(event)
    }

    fun cancel() {
        pointer.cancel()
        scroll.cancel()
        platform.cancel()
    }
}
