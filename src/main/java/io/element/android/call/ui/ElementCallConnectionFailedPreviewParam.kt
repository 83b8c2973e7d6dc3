/*
 * Supplies Compose previews with one failed connection for each kind of failure: a refused
 * microphone, a join timeout, a join refused with an error code, a connection lost for a reason,
 * and any other failure.
 */
package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason

/** One failed connection for each kind of failure. */
class ElementCallConnectionFailedPreviewParam : PreviewParameterProvider<ElementCallConnection.Failed> {
    /**
     * The final map wraps each failure in Failed, so the sequence yields connections rather than
     * bare failures.
     */
    override val values: Sequence<ElementCallConnection.Failed> = sequenceOf(
        ElementCallFailure.MicrophoneRefused,
        ElementCallFailure.JoinTimedOut,
        ElementCallFailure.JoinRefused(errcode = "M_FORBIDDEN"),
        ElementCallFailure.ConnectionLost(reason = MatrixRtcConnectionLossReason.BUDGET),
        ElementCallFailure.Other(message = "The call ended unexpectedly.", isJoinFailure = false),
    ).map(ElementCallConnection::Failed)
}
