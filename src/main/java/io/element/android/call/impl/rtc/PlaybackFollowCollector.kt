package io.element.android.call.impl.rtc

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackFollowCollector(
    private val session: RustMatrixRtcMediaSession,
) : FlowCollector<Set<String>> {
    /**
     * Each emission is the complete wanted set, so ids both claimed and wanted are neither stopped
     * nor restarted.
     */
    override suspend fun emit(wanted: Set<String>) {
        // Stop what is no longer wanted first, then start the newly wanted playbacks.
        (session.playbackClaims - wanted).forEach { session.stopPlayback(it) }
        (wanted - session.playbackClaims).forEach { session.playAudioOf(it) }
    }
}
