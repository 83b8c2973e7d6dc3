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
        aRemoteParticipant().toTile(A_BOB).copy(isActiveSpeaker = true, hasVideo = true),
        aRemoteCameraParticipant().toTile(A_BOB),
        // Reconnecting.
        aRemoteParticipant(connection = MatrixRtcConnectionState.RECONNECTING).toTile(A_BOB),
        aRemoteParticipant().toTile(A_BOB).copy(mediaState = CallTileMediaState.UNDECRYPTABLE),
        // Can't decrypt because keys are missing.
        aRemoteParticipant().toTile(A_BOB).copy(mediaState = CallTileMediaState.KEYS_MISSING),
        // Screen share with video.
        aRemoteParticipant().toTile(A_BOB).copy(hasVideo = true, streamKind = MatrixRtcStreamKind.SCREEN_SHARE),
        // Raised hand, second in the queue.
        aRemoteParticipant().toTile(A_BOB).copy(handPosition = 2),
        // Raised hand with a higher position, over a speaking tile.
        aRemoteParticipant().toTile(A_BOB).copy(isActiveSpeaker = true, hasVideo = true, handPosition = 12),
        // Keys for this session are present but wrong.
        aRemoteParticipant().toTile(A_BOB).copy(mediaState = CallTileMediaState.KEY_INVALID),
    )
}
