/*
 * Routes the session's microphone mute flow into the controller's state through a
 * MicrophoneMutedCollector.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession

class MicrophoneMutedObserver(
    private val call: MatrixRtcMediaSession,
    private val controller: DefaultElementCallController,
) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        call.isMicrophoneMuted
            .collect(MicrophoneMutedCollector(controller))
    }
}
