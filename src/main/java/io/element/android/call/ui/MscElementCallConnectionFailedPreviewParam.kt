package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason

class MscElementCallConnectionFailedPreviewParam : PreviewParameterProvider<ElementCallConnection.Failed> {
    /**
     * map wraps each failure in the Failed constructor. JoinRefused covers the case with no
     * error code.
     */
    override val values: Sequence<ElementCallConnection.Failed> = sequenceOf(
        ElementCallFailure.JoinRefused(errcode = null),
        ElementCallFailure.ConnectionLost(reason = MatrixRtcConnectionLossReason.TOKEN_ENDPOINT_UNSUPPORTED),
    ).map(ElementCallConnection::Failed)
}
