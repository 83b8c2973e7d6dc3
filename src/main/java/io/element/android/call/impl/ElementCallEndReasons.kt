/*
 * Converts the RTC layer's call-end signal into the API-level ElementCallEndReason. The when has
 * no else branch, so adding a MatrixRtcCallEnd case fails compilation until it is mapped here.
 * ConnectionClosed is matched by type, so whatever it carries is dropped and only
 * CONNECTION_CLOSED is returned.
 */
package io.element.android.call.impl

import io.element.android.call.api.ElementCallEndReason
import io.element.android.call.api.rtc.MatrixRtcCallEnd

/**
 * Maps a [MatrixRtcCallEnd] onto its matching [ElementCallEndReason].
 */
internal fun MatrixRtcCallEnd.toEndReason(): ElementCallEndReason = when (this) {
    MatrixRtcCallEnd.Left -> ElementCallEndReason.LEFT
    MatrixRtcCallEnd.Declined -> ElementCallEndReason.DECLINED
    MatrixRtcCallEnd.Unanswered -> ElementCallEndReason.UNANSWERED
    MatrixRtcCallEnd.RingNotSent -> ElementCallEndReason.RING_NOT_SENT
    MatrixRtcCallEnd.OthersLeft -> ElementCallEndReason.OTHERS_LEFT
    MatrixRtcCallEnd.Empty -> ElementCallEndReason.EMPTY
    MatrixRtcCallEnd.SlotClosed -> ElementCallEndReason.SLOT_CLOSED
    is MatrixRtcCallEnd.ConnectionClosed -> ElementCallEndReason.CONNECTION_CLOSED
}
