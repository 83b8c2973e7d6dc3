/*
 * Presents a MapLibre Native map through the FFI backend and hands a session and a click
 * dispatcher to caller content. The public composable derives an engine compatibility from the
 * render backend and screen density, then builds the shared presentation content under a key of
 * that compatibility. The session helper reuses a retained session or remembers a new one, and
 * copies the latest callbacks, logger, layout direction and style onto it. Effects then attach the
 * session, apply the first update if it is not yet published, and publish the retained style, in
 * that order. Disposal runs the reset callback.
 */
package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection

import java.util.concurrent.CancellationException

import org.maplibre.compose.interaction.internal.FeatureClickDispatcher

/**
 * Presents a MapLibre Native map with the FFI backend.
 *
 * Content restarts when its underlying [NativeEngineCompatibility] differs.
 */
@Composable
public fun <T> MlnFfiMapPresentation(
    renderBackend: MapRenderBackend,
    state: MapState,
    presentationOwner: MapPresentationOwnerToken,
    options: MapViewOptions,
    content: @Composable (MlnFfiMapSession, FeatureClickDispatcher) -> T,
): T? {
    val scaleFactor = LocalDensity.current.density.toDouble()
    // When this value is not equal to the previous one, for example after density changes from 2.0
    // to 3.0, key drops the remembered content and session and composes them again.
    val compatibility = NativeEngineCompatibility(renderBackend, scaleFactor)
    return key(compatibility) {
        MapPresentationContent(state = state, presentationOwner = presentationOwner, options = options) { binding ->
        val session = rememberMlnFfiMapSession(
            compatibility = compatibility,
            state = state,
            binding = binding,
        )
        content(session, binding.clicks)
    }
    }
}

@Composable
private fun rememberMlnFfiMapSession(
    compatibility: NativeEngineCompatibility,
    state: MapState,
    binding: MapPresentationBinding,
): MlnFfiMapSession {
    val nativeOwner = state.runtime.nativeOwner
    val layoutDirection = LocalLayoutDirection.current
    val renderBackend = compatibility.renderBackend
    val scaleFactor = compatibility.scaleFactor
    val logger = state.runtime.logger
    val callbacks = binding.callbacks
    val style = state.style.baseStyle

    // Reuse the session retained by the state for this engine compatibility, otherwise create one.
    val baseSession = state.retainedAdapter(compatibility) as? MlnFfiMapSession
        ?: remember(renderBackend, scaleFactor, nativeOwner, state) {
            // A new session is made only when none is retained. Its camera is read without
            // observation, so later camera moves do not recompose this code.
            MlnFfiMapSession(
                mapLifecycle = state.lifecycle,
                callbacks = callbacks,
                logger = logger,
                renderBackend = renderBackend,
                scaleFactor = scaleFactor,
                layoutDirection = layoutDirection,
                nativeOwner = state.runtime.nativeOwner,
            ).also { session ->
            session.setCameraPosition(Snapshot.withoutReadObservation { state.cameraPosition })
        }
        }
    // preparePresentation runs once for each distinct base session, not on every recomposition.
    val session = remember(baseSession) {
        baseSession.preparePresentation()
        baseSession
    }
    // These are reassigned on every recomposition, so a reused session always holds the current
    // values.
    session.durableCallbacks = state.durableStyleCallbacks
    session.callbacks = callbacks
    session.logger = logger
    session.layoutDirection = layoutDirection

    // These let the long-lived effects below read the newest values without restarting when they
    // change.
    val currentCallbacks = rememberUpdatedState(callbacks)
    val currentUpdate = rememberUpdatedState(binding.update)
    val currentOnReset = rememberUpdatedState(binding.onReset)

    // The style is applied only after the composition is committed.
    SideEffect {
        session.baseStyle = style
    }

    // The launched effect makes the first update, so this one only runs again for a presentation
    // that is already published.
    SideEffect {
        if (session.beginPresentationAttachment() && session.isPresentationPublished) {
            // Re-apply the latest update to an already published presentation.
            currentUpdate.value(session)
        }
    }

    LaunchedEffect(session) {
        try {
            session.attachPresentation()
            // The callbacks are read again after attaching, since they may have changed meanwhile.
            session.callbacks = currentCallbacks.value
            if (!session.isPresentationPublished) {
                currentUpdate.value(session)
                // Stop if another adapter became the current attachment meanwhile.
                if (state.currentMapAttachment?.adapter != session) return@LaunchedEffect
            }
            // The style is published only after an update made for the current attachment.
            session.publishRetainedStyle()
        } catch (_: MapClosedException) {
            // The map closed while its style was loading.
        } catch (_: MapLeaseInvalidatedException) {
            // The backing engine lease was invalidated while this effect was suspended.
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so that the Throwable branch below does not report it as a
            // style failure.
            throw cause
        } catch (cause: Throwable) {
            // Other errors go to the latest callbacks, passing the message, which may be null.
            currentCallbacks.value.onStyleFailed(session, cause.message)
        }
    }

    // Run the latest reset callback when this composition leaves the session.
    DisposableEffect(session) {
        onDispose { currentOnReset.value() }
    }

    return session
}
