/*
 * Suspends copying each screen-sharing value the session emits into controller state, so state
 * always reflects the latest value.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession

internal suspend fun DefaultElementCallController.observeScreenSharing(call: MatrixRtcMediaSession) {
    call.isScreenSharing.collect { screenSharing ->
        updateState { it.copy(isScreenSharing = screenSharing) }
    }
}
