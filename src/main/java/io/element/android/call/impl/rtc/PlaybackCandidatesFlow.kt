/*
 * Cold flow that turns each upstream roster into a set of strings. It does this by wrapping the
 * downstream collector in a PlaybackCandidatesCollector bound to the session.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcTileRoster
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackCandidatesFlow(
    private val upstream: Flow<MatrixRtcTileRoster>,
    private val session: RustMatrixRtcMediaSession,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Nothing runs before collect is called. Each collect call starts its own collection of
        // upstream.
        upstream.collect(PlaybackCandidatesCollector(collector, session))
    }
}
