/*
 * Routes the session's audio test tone flow into the controller's state through an
 * AudioTestToneCollector.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession

class AudioTestToneObserver(
    private val call: MatrixRtcMediaSession,
    private val controller: DefaultElementCallController,
) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        call.isAudioTestToneEnabled
            .collect(AudioTestToneCollector(controller))
    }
}
