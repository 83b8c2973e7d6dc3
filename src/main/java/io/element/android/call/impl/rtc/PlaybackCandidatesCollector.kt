/*
 * Adapts a roster stream into a stream of string sets. Each roster's order, together with the
 * session's local member id, is passed through playbackCandidates, and the result is emitted
 * downstream.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcTileRoster
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackCandidatesCollector(
    private val collector: FlowCollector<Set<String>>,
    private val session: RustMatrixRtcMediaSession,
) : FlowCollector<MatrixRtcTileRoster> {
    override suspend fun emit(value: MatrixRtcTileRoster) {
        // The local member id is read again for every roster, so the current session value is used
        // each time.
        collector.emit(playbackCandidates(value.order, session.localMemberId))
    }
}
