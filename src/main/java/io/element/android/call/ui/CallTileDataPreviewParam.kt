package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcStreamKind

/** Preview params covering the live, connecting, degraded and media-absent tile states. */
internal open class CallTileDataPreviewParam : PreviewParameterProvider<CallTileData> {
    /**
     * Entries adjusted with copy bypass the rules in toCallTileData and CallTileMediaState.of.
     * States like KEYS_MISSING are forced directly, and the screen-share entry keeps whatever
     * voice and hand state the base tile had.
     */
    override val values = sequenceOf(
        aLocalParticipant().toTile(),
        aRemoteParticipant().toTile(A_BOB).copy(isSpeaking = true, hasVideo = true),
        aRemoteParticipant(hasVideo = true).toTile(A_BOB),
        // Reconnecting.
        aRemoteParticipant(state = MatrixRtcConnectionState.RECONNECTING).toTile(A_BOB),
        aRemoteParticipant().toTile(A_BOB).copy(state = CallTileMediaState.UNDECRYPTABLE),
        // Can't decrypt because keys are missing.
        aRemoteParticipant().toTile(A_BOB).copy(state = CallTileMediaState.KEYS_MISSING),
        // Screen share with video.
        aRemoteParticipant().toTile(A_BOB).copy(hasVideo = true, videoStreamKind = MatrixRtcStreamKind.SCREEN_SHARE),
        // Raised hand, second in the queue.
        aRemoteParticipant().toTile(A_BOB).copy(handRaisedPosition = 2),
        // Raised hand with a higher position, over a speaking tile.
        aRemoteParticipant().toTile(A_BOB).copy(isSpeaking = true, hasVideo = true, handRaisedPosition = 12),
        // Keys for this session are present but wrong.
        aRemoteParticipant().toTile(A_BOB).copy(state = CallTileMediaState.KEY_INVALID),
    )
}
