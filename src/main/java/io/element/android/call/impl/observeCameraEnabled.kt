/*
 * Suspends copying each camera-enabled value the session emits into controller state, so state
 * follows the latest value.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession

internal suspend fun DefaultElementCallController.observeCameraEnabled(call: MatrixRtcMediaSession) {
    call.isCameraEnabled.collect { enabled ->
        updateState { it.copy(isCameraEnabled = enabled) }
    }
}
