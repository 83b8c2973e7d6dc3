/*
 * Supplies four call snapshots for Compose previews: a remote participant with camera, one
 * without, the local participant alone, and a reconnecting remote with an others-media
 * interruption. Every case lists the local participant first.
 */
package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcConnectionState

open class MinimizedElementCallSnapshotPreviewParam : PreviewParameterProvider<ElementCallSnapshot> {
    /**
     * Because this is a getter, each read calls sequenceOf again, and sequenceOf evaluates all
     * four snapshot builders eagerly on that call.
     */
    override val values: Sequence<ElementCallSnapshot>
        get() = sequenceOf(
            // Remote participant with camera.
            aCallSnapshot(
                participants = listOf(aLocalParticipant(), aRemoteCameraParticipant()),
            ),
            // Remote participant without camera.
            aCallSnapshot(
                participants = listOf(aLocalParticipant(), aRemoteParticipant()),
            ),
            // Alone.
            aCallSnapshot(
                participants = listOf(aLocalParticipant()),
            ),
            // Reconnecting.
            aCallSnapshot(
                participants = listOf(
                    aLocalParticipant(),
                    aRemoteParticipant(MatrixRtcConnectionState.RECONNECTING),
                ),
                interruptions = listOf(ElementCallInterruption.OthersMedia),
            ),
        )
}
