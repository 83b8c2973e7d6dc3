/*
 * Routes the session's receive statistics flow into the controller's state through a
 * ReceiveStatsCollector.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession

class ReceiveStatsObserver(
    private val call: MatrixRtcMediaSession,
    private val controller: DefaultElementCallController,
) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() {
        call.receiveStats
            .collect(ReceiveStatsCollector(controller))
    }
}
