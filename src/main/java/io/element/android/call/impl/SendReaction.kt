package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.api.rtc.MatrixRtcReactionKind

// The result of the send is ignored.
internal suspend fun DefaultElementCallController.sendReaction(rtcCall: MatrixRtcCall, kind: MatrixRtcReactionKind) {
    // Callers get no success or failure signal from this call.
    rtcCall.sendReaction(kind)
}
