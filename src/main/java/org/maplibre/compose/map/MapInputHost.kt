package org.maplibre.compose.map

import androidx.compose.foundation.indication
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import org.maplibre.compose.interaction.internal.BoxZoomPreview
import org.maplibre.compose.interaction.internal.InputConfiguration
import org.maplibre.compose.interaction.internal.InputFocus
import org.maplibre.compose.interaction.internal.drawBoxZoom
import org.maplibre.compose.interaction.internal.inputEnvironment
import org.maplibre.compose.interaction.internal.mapInput
import org.maplibre.compose.interaction.internal.rotaryNotchPixels

/**
 * Shared map input shell: the interaction modifier sits on the full-size parent with the surface
 * as its sibling, and each surface of a [presentation] is composed in a group keyed by its target.
 * With a null presentation only the overlay is composed.
 */
@Composable
internal fun MapInputHost(
    modifier: Modifier,
    state: MapState,
    options: MapViewOptions,
    presentation: ComposeMapPresentation?,
    overlay: @Composable BoxScope.() -> Unit,
) {
    // Read when focus engagement changes, so the remembered focus always sees the latest
    // presentation.
    val currentPresentation by rememberUpdatedState(presentation)
    val focusRequester = remember { FocusRequester() }
    val focus =
        remember {
            // Remembered without keys, so the callback reads currentPresentation instead of
            // capturing one; with no presentation, engagement changes are dropped.
            InputFocus { engaged -> currentPresentation?.onEngagedChanged?.invoke(engaged) }
        }
    val target = presentation?.target
    // A new target gets a fresh preview, so a box-zoom rectangle never carries over from the
    // previous surface.
    val boxZoomPreview = remember(target) { BoxZoomPreview() }
    // Replay focus once the presentation's target becomes the map's current attachment.
    val attached = target != null && state.currentMapAttachment?.adapter == target
    // Keyed on both values, so this reruns when the target changes or when its attachment arrives
    // later; a detached or null target does nothing.
    LaunchedEffect(target, attached) {
        if (attached) {
            focus.replay()
        }
    }
    // Read once here and shared by the input modifier and the surface indication, so both use the
    // same environment.
    val environment = inputEnvironment()
    // Without a presentation no input handling is attached, but the caller's modifier still
    // applies to the box holding the overlay.
    val inputHost =
        if (presentation == null) {
            Modifier
        } else {
            Modifier
                .mapInput(
                    presentation.target,
                    presentation.clicks::capture,
                    presentation.clicks::hasHandlers,
                    InputConfiguration(
                        interactions = options.interactions,
                        bindings = options.uiOptions.bindings,
                    ),
                    LocalDensity.current,
                    focusRequester,
                    focus,
                    environment,
                    rotaryNotchPixels(),
                    boxZoomPreview,
                )
        }
    // The overlay is a sibling of the surface, drawn above it.
    Box(modifier = modifier.then(inputHost), contentAlignment = Alignment.TopStart) {
        presentation?.let {
            // Keyed by target so each surface gets its own composition group.
            key(target) {
                presentation.surface(
                    Modifier
                        .fillMaxSize()
                        .drawBoxZoom(boxZoomPreview)
                        // After drawBoxZoom so the rectangle composites under the focus ring.
                        .indication(focus.indicationInteractions, environment.indication),
                )
            }
        }
        overlay()
    }
}
