/*
 * Composes one presentation of a MapState and hands the caller a MapPresentationBinding. It
 * reserves the state for a presentation owner and keeps the declared style content applied to
 * whichever style binding the map callbacks report as loaded. It also wires recognized touch input
 * and feature clicks to the current map adapter. The binding's publish and release lambdas push
 * view options onto an adapter and undo the attachment.
 */
package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import org.maplibre.compose.camera.internal.CameraInputTarget
import org.maplibre.compose.interaction.internal.FeatureClickDispatcher
import org.maplibre.compose.interaction.internal.RecognizedMapInput
import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleSnapshot
import org.maplibre.compose.style.rememberStyleComposition

@Composable
internal fun <T> MapPresentationContent(
    state: MapState,
    presentationOwner: MapPresentationOwnerToken,
    options: MapViewOptions,
    content: @Composable (MapPresentationBinding) -> T,
): T? {
    val attachment =
        remember(state, presentationOwner) {
            MapStateAttachment(state, presentationOwner)
        }
    // When another owner is presenting the state and this attachment holds no reservation, nothing
    // is composed and the caller gets null.
    if (!attachment.isReserved && state.lifecycle.isPresentedByOtherOwner(presentationOwner)) {
        return null
    }
    // The State object itself is kept so FeatureClickDispatcher can read the loaded style. The map
    // callbacks write it and release clears it.
    val attachedStyleState = remember { mutableStateOf<StyleBinding?>(null) }
    var attachedStyle by attachedStyleState
    val styleContent = state.styleContent
    val attachedLoadStyle = attachedStyle
    // Ids are collected in declaration order into linked sets and passed as the ids that style
    // composition may replace.
    val declaredSources = state.style.declaredRevision.sources.mapTo(linkedSetOf()) { it.id }
    val declaredLayers = state.style.declaredRevision.layers.mapTo(linkedSetOf()) { layer -> layer.definition.id }
    // Remembered per state so the lambda keeps its identity across recompositions. A revision is
    // dropped when there is no adapter or the loaded style has changed since composition began.
    val composeStyle =
        remember<suspend (StyleBinding, StyleSnapshot) -> Unit>(state) {
            { style, desiredRevision ->
                val map = state.lifecycle.currentAdapter()
                // Only apply the revision to the style that is still loaded on the map.
                if (
                    map != null &&
                    state.styleAuthority.style.currentLoadedStyle() === style
                ) {
                    state.styleAuthority.applyStyleRevision(map, style, desiredRevision)
                }
            }
        }
    val desiredRevision =
        rememberStyleComposition(
            content = styleContent,
            maybeStyle = attachedLoadStyle,
            replaceableSourceIds = declaredSources,
            replaceableLayerIds = declaredLayers,
            applyRevision = composeStyle,
        ).value
    val adapter = state.currentMapAttachment
    // rememberUpdatedState lets the dispatcher and input handler, which are created once, read the
    // latest interactions and revision without being rebuilt.
    val currentInteractions = rememberUpdatedState(options.interactions)
    // Runs after every successful composition, so the gesture configuration always follows the
    // current options.
    SideEffect {
        state.gestureAuthority.updateConfiguration(options.interactions.camera)
    }
    val currentDesiredRevision = rememberUpdatedState(desiredRevision)
    val dispatcher =
        remember(state) {
            FeatureClickDispatcher(
                state = state,
                desiredRevision = currentDesiredRevision,
                loadedStyle = attachedStyleState,
                interactions = currentInteractions,
            )
        }
    val inputScope = rememberCoroutineScope()
    // Restarts whenever the adapter or dispatcher changes. Adapters that are not a
    // CameraInputTarget get no recognized input.
    DisposableEffect(adapter, dispatcher) {
        val target = adapter?.adapter as? CameraInputTarget
        if (target == null) {
            onDispose { }
        } else {
            val recognizedInput =
                RecognizedMapInput(
                    target = target,
                    captureFeatureTap = dispatcher::capture,
                    hasClickHandlers = dispatcher::hasHandlers,
                    interactions = { currentInteractions.value },
                    scope = inputScope,
                )
            state.recognizedInput = recognizedInput
            onDispose {
                recognizedInput.close()
                // The field is cleared only if it still holds this instance, so a newer handler
                // stored on the state is kept.
                if (state.recognizedInput === recognizedInput) state.recognizedInput = null
            }
        }
    }
    val callbacks =
        remember(attachment, adapter) {
            // The reported binding drives style composition above, and the camera is synchronized
            // with the newly attached map.
            MapStateCallbacks(state) { map, binding ->
                attachedStyle = binding
                state.attachmentAuthority.synchronizeCamera(map)
            }
        }
    val publish =
        remember(state, options, attachment) {
            { published: MapAdapter ->
                if (!state.isClosed) {
                    // Viewport, constraints and render settings are set on the adapter before the
                    // attachment publishes it.
                    published.setViewportInsets(options.viewportInsets)
                    published.setCameraConstraints(options.cameraConstraints)
                    published.setRenderSettings(options.renderOptions)
                    published.setTileLodSettings(options.renderOptions.tileLod)
                    attachment.publish(published)
                }
            }
        }
    val release =
        remember(attachment) {
            {
                attachment.release()
                // Clearing the binding leaves style composition with no style to apply revisions
                // to.
                attachedStyle = null
            }
        }
    return content(
        MapPresentationBinding(
            update = publish,
            onReset = release,
            callbacks = callbacks,
            clicks = dispatcher,
        ),
    )
}
