package org.maplibre.compose.map

import kotlinx.coroutines.CancellableContinuation
import org.maplibre.compose.camera.internal.CameraCommandGuard
import org.maplibre.compose.camera.internal.CameraInputAuthority
import org.maplibre.nativeffi.camera.AnimationOptions
import org.maplibre.nativeffi.map.MapHandle

/**
 * Runs with the live map handle. One of two outcomes follows: cameraTransitions.start takes over
 * the continuation, or release is invoked exactly once.
 */
internal class MlnFfiMapSessionStartTransitionAwaitingReleaseEnqueue(continuation: CancellableContinuation<Unit>, gestureToken: CameraInputAuthority.Token?, guard: CameraCommandGuard?, release: () -> Unit, session: MlnFfiMapSession, shouldStart: (MapHandle) -> Boolean, animation: AnimationOptions, anchored: Boolean, start: (MapHandle, AnimationOptions) -> Unit) : Function1<MapHandle, Unit> {
    val continuation: CancellableContinuation<Unit>
    val gestureToken: CameraInputAuthority.Token?
    val guard: CameraCommandGuard?
    val release: () -> Unit
    val session: MlnFfiMapSession
    val shouldStart: (MapHandle) -> Boolean
    val animation: AnimationOptions
    val anchored: Boolean
    val start: (MapHandle, AnimationOptions) -> Unit

    init {
        this.continuation = continuation
        this.gestureToken = gestureToken
        this.guard = guard
        this.release = release
        this.session = session
        this.shouldStart = shouldStart
        this.animation = animation
        this.anchored = anchored
        this.start = start
    }

    public override fun invoke(map: MapHandle): Unit {
        var started = false
        // A cancelled caller never starts a transition.
        if (continuation.isActive) {
            // A null token or guard skips its check. A token that cannot execute, or an invalid
            // guard, abandons the start.
            if (!(gestureToken != null && !gestureToken.canExecute) && !(guard != null && !guard.isValid)) {
                if (gestureToken != null) {
                    session.activateGesture(map, gestureToken)
                }
                // Activating the gesture may invalidate the token or guard, so check again.
                if (!(gestureToken != null && !gestureToken.canExecute) && !(guard != null && !guard.isValid)) {
                    if (shouldStart.invoke(map)) {
                        session.cameraTransitions.start(map, animation, continuation, anchored, start)
                    } else {
                        release.invoke()
                    }
                    // Set after either branch, so the fallback below cannot call release a second
                    // time.
                    started = true
                }
            }
        }
        if (!started) {
            release.invoke()
        }
    }
}
