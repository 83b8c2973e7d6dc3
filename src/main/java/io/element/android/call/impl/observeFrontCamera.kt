/*
 * Suspends copying each front-camera value the session emits into controller state, so state
 * tracks the latest value.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession

internal suspend fun DefaultElementCallController.observeFrontCamera(call: MatrixRtcMediaSession) {
    call.isFrontCamera.collect { frontCamera ->
        updateState { it.copy(isFrontCamera = frontCamera) }
    }
}
