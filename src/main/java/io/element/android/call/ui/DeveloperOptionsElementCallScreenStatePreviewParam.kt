/*
 * Supplies two preview screen states: a plain one with the camera on, and one that also turns on
 * developer mode with the MSC membership format and the H264 codec.
 */
package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec

open class DeveloperOptionsElementCallScreenStatePreviewParam : PreviewParameterProvider<ElementCallScreenState> {
    /**
     * Because this is a getter, each read builds new states rather than reusing stored ones.
     */
    override val values: Sequence<ElementCallScreenState>
        get() = sequenceOf(
            anElementCallScreenState(
                isCameraEnabled = true,
            ),
            anElementCallScreenState(
                isDeveloperModeEnabled = true,
                membershipFormat = MatrixRtcMembershipFormat.MSC,
                videoCodec = MatrixRtcVideoCodec.H264,
                isCameraEnabled = true,
            ),
        )
}
