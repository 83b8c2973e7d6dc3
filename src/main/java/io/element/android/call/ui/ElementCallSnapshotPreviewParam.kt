package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason

open class ElementCallSnapshotPreviewParam : PreviewParameterProvider<ElementCallSnapshot> {
    /**
     * Sequence order sets the preview index. The cases are joining, connected, muted, interrupted,
     * failed, no room name, and a long room name.
     */
    override val values: Sequence<ElementCallSnapshot>
        get() = sequenceOf(
            aCallSnapshot(
                connection = ElementCallConnection.Joining,
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                connectedAt = 0L,
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                microphoneMuted = true,
                connectedAt = 0L,
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                connectedAt = 0L,
                interruptions = listOf(ElementCallInterruption.OwnMedia),
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Failed(
                    ElementCallFailure.ConnectionLost(MatrixRtcConnectionLossReason.BUDGET)
                ),
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                roomName = null,
                connectedAt = 0L,
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                roomName = "A room with a name long enough that it has to be cut short",
                connectedAt = 0L,
            ),
        )
}
