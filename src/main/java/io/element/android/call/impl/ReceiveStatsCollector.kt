/*
 * Writes each emitted map of receive statistics, keyed by stream reference, into the controller's
 * state as receiveStats, converted to an immutable map, while every other state field stays as it
 * was.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.api.rtc.MatrixRtcStreamRef
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.FlowCollector

class ReceiveStatsCollector(
    private val controller: DefaultElementCallController,
) : FlowCollector<Map<MatrixRtcStreamRef, MatrixRtcReceiveStats>> {
    override suspend fun emit(value: Map<MatrixRtcStreamRef, MatrixRtcReceiveStats>) {
        controller.updateState {
            it.copy(receiveStats = value.toImmutableMap())
        }
    }
}
