/*
 * Builds the map's input chain: accessibility text, key and rotary handling that depend on focus
 * and on the gesture target being ready, focus tracking, and a pointer-input loop. mapInput
 * creates the rotary and key handlers, cancels them when they are disposed or focus is lost, and
 * passes pointer handling to pointerGestures. pointerGestures connects a scroll gesture, a tap
 * dispatcher, a pointer gesture and a platform transform session to one PointerRouter. It then
 * hands that router each pointer event in the Main pass and again in the Final pass, until the
 * input coroutine ends.
 */
package org.maplibre.compose.interaction.internal

import androidx.compose.foundation.focusable
import androidx.compose.foundation.LocalIndication
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.rotary.onRotaryScrollEvent
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.IntSize
import org.jetbrains.compose.resources.stringResource
import org.maplibre.compose.camera.internal.CameraInputTarget
import org.maplibre.compose.generated.Res
import org.maplibre.compose.generated.map
import org.maplibre.compose.generated.map_engaged
import org.maplibre.compose.generated.map_not_engaged
import org.maplibre.compose.interaction.HapticEmphasis
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

/**
 * Options reach the handlers in two ways. Values read directly decide when remembered objects are
 * rebuilt. The key input and tap dispatcher instead read options through currentOptions, so they
 * see newer options without being recreated.
 */
@Composable
internal fun Modifier.mapInput(
    target: CameraInputTarget,
    captureClickPath: (TapFamily) -> ClickPath,
    hasClickHandlers: (TapFamily) -> Boolean,
    options: InputConfiguration,
    density: Density,
    focusRequester: FocusRequester,
    focus: InputFocus,
    environment: InputEnvironment,
    rotaryNotchPixels: Float,
    boxZoom: BoxZoomPreview,
): Modifier {
    val active = focus.isEngaged
    // Holds the latest options so objects created once, such as the key input, still read the
    // current value.
    val currentOptions = rememberUpdatedState(options)
    // Shared by the pointerInput block and its platform session, and survives restarts of that
    // block; it is only replaced when target changes.
    val platformRouting = remember(target) { PlatformTransformRouting() }
    val scope = rememberCoroutineScope()
    val settings = options.settings
    // Rotary zoom is switched off whenever camera zoom is off. For example, rotary enabled true
    // with zoom enabled false gives a copy with enabled false.
    val rotaryGesture = remember(target, settings, rotaryNotchPixels) {
        RotaryGesture(
            target,
            options.bindings.rotary.copy(
                enabled = options.bindings.rotary.enabled && options.camera.settings.zoom.enabled,
            ),
            rotaryNotchPixels,
            scope,
        )
    }
    // Cancelling on dispose stops rotary work started on scope when the gesture is replaced or the
    // modifier leaves composition.
    DisposableEffect(rotaryGesture) {
        onDispose { rotaryGesture.cancel() }
    }
    // Keyed only on target and focus. Later option changes reach this object through the lambda
    // and through configure in the SideEffect below.
    val keyInput = remember(target, focus) {
        KeyInput(target, { currentOptions.value }, focus, scope)
    }
    DisposableEffect(keyInput) {
        onDispose { keyInput.cancel() }
    }
    // Runs after each successful composition, so the key handler receives the settings that were
    // committed.
    SideEffect {
        keyInput.configure(options.settings)
    }
    // The notch size must be positive and finite. A value of 0 or NaN means there are no rotary
    // bindings, so rotary input alone cannot make the map focusable.
    val hasRotaryBindings = options.bindings.rotary.enabled &&
        options.camera.settings.zoom.enabled &&
        rotaryNotchPixels > 0f &&
        rotaryNotchPixels.isFinite()
    // The map takes focus if any one of these holds: camera keys, usable rotary bindings, or keys
    // claimed through focus.
    val isFocusable = options.hasCameraKeys || hasRotaryBindings || focus.claimedKeys.isNotEmpty()
    focus.setHasKeyBindings(options.hasCameraKeys)
    return this
        .semantics {
            contentDescription = environment.contentDescription
            stateDescription =
                if (active) environment.engaged else environment.notEngaged
        }
        .onKeyEvent { event ->
            // Key-up events are still delivered while no gesture is ready.
            focus.isFocused &&
                (target.isGestureReady || event.type == KeyEventType.KeyUp) &&
                keyInput.onEvent(event)
        }
        .onRotaryScrollEvent { event ->
            focus.isFocused &&
                target.isGestureReady &&
                rotaryGesture.onEvent(event)
        }
        .onFocusChanged { state ->
            focus.onFocusChanged(state.isFocused)
            // Losing focus cancels rotary and key gestures in progress, so neither keeps acting
            // without a focused receiver.
            if (!state.isFocused) {
                rotaryGesture.cancel()
                keyInput.cancel()
            }
        }
        .focusRequester(focusRequester)
        .focusable(enabled = isFocusable)
        .pointerGestures(
            target = target,
            captureClickPath = captureClickPath,
            hasClickHandlers = hasClickHandlers,
            options = options,
            currentOptions = { currentOptions.value },
            density = density,
            focusRequester = focusRequester,
            focus = focus,
            boxZoom = boxZoom,
            platformRouting = platformRouting,
            scrollConverter = rememberScrollConverter(),
            onHaptic = rememberBearingHapticFeedback(),
        )
}

/**
 * Reads localized strings and the current indication, so it can only be called during composition.
 */
@Composable
internal fun inputEnvironment(): InputEnvironment =
    InputEnvironment(
        contentDescription = stringResource(Res.string.map),
        engaged = stringResource(Res.string.map_engaged),
        notEngaged = stringResource(Res.string.map_not_engaged),
        indication = LocalIndication.current,
    )

/**
 * The block restarts when target, settings, density, scrollConverter or onHaptic change, and each
 * restart rebuilds every gesture object. Taps read currentOptions, so they follow option changes
 * that do not cause a restart.
 */
private fun Modifier.pointerGestures(
    target: CameraInputTarget,
    captureClickPath: (TapFamily) -> ClickPath,
    hasClickHandlers: (TapFamily) -> Boolean,
    options: InputConfiguration,
    currentOptions: () -> InputConfiguration,
    density: Density,
    focusRequester: FocusRequester,
    focus: InputFocus,
    boxZoom: BoxZoomPreview,
    platformRouting: PlatformTransformRouting,
    scrollConverter: (PointerEvent, Density, IntSize) -> Offset,
    onHaptic: ((HapticEmphasis) -> Unit)?,
): Modifier = pointerInput(target, options.settings, density, scrollConverter, onHaptic) {
    // Bound to the pointerInput coroutine, so jobs launched by the gestures end when the block is
    // cancelled.
    val scope = CoroutineScope(coroutineContext)
    val rawScroll = ScrollGesture(target, options, density, { size }, scrollConverter, scope)
    // markRecognized in PointerGesture refers to router before router is built. That lambda must
    // not run until router is assigned further down.
    lateinit var router: PointerRouter
    val taps = TapDispatcher(scope, captureClickPath, hasClickHandlers, currentOptions)
    val pointer = PointerGesture(
        target = target,
        taps = taps,
        options = options,
        boxZoom = boxZoom,
        density = density,
        focusRequester = focusRequester,
        focus = focus,
        size = { size },
        dragSlop = 3.dp.toPx(),
        touchSlop = viewConfiguration.touchSlop,
        maxVelocity = viewConfiguration.maximumFlingVelocity,
        boxMinimumSlop = 5.dp.toPx(),
        pointerSlotSlop = 100.dp.toPx(),
        minimumDoubleTapMillis = viewConfiguration.doubleTapMinTimeMillis,
        doubleTapTimeoutMillis = viewConfiguration.doubleTapTimeoutMillis,
        longPressTimeoutMillis = viewConfiguration.longPressTimeoutMillis,
        scope = scope,
        markRecognized = { router.onPointerRecognized() },
        onHaptic =
            if (options.camera.settings.rotate.haptics.isNotEmpty()) onHaptic else null,
    )
    // When a scroll is interrupted, the raw scroll is cancelled and focus is requested, with any
    // failure of that request ignored. The map is then engaged as not keyboard-driven.
    val platform = PlatformTransformSession(
        target = target,
        options = options,
        scope = scope,
        routing = platformRouting,
        onScrollInterrupted = {
            rawScroll.cancel()
            runCatching { focusRequester.requestFocus() }
            focus.engage(byKeyboard = false)
        },
    )
    router = PointerRouter(target, density, platformRouting, rawScroll, platform, pointer)

    try {
        awaitPointerEventScope {
            while (true) {
                // Each loop turn waits for a Main-pass event and then a Final-pass event, so the
                // router sees both passes in strict alternation.
                router.onMain(awaitPointerEvent(PointerEventPass.Main))
                router.onFinal(awaitPointerEvent(PointerEventPass.Final))
            }
        }
    } finally {
        // Runs on cancellation or restart, so the router can cancel whatever it was tracking
        // before the gesture objects are rebuilt.
        router.cancel()
    }
}

/**
 * Divides pixels by density. For example, x = 300 at density 2 gives 150.dp.
 */
internal fun Offset.toLogicalDpOffset(density: Density): DpOffset =
    DpOffset(
        x = (x / density.density).dp,
        y = (y / density.density).dp,
    )
