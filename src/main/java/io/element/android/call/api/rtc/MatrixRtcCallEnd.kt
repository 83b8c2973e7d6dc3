/*
 * Ways a call can end. Each case is a data object except ConnectionClosed. Because the interface
 * is sealed, an exhaustive when must handle every case.
 */
package io.element.android.call.api.rtc

sealed interface MatrixRtcCallEnd {
    data object Left : MatrixRtcCallEnd
    data object Declined : MatrixRtcCallEnd
    data object Unanswered : MatrixRtcCallEnd
    /** Our ring failed to send. */
    data object RingNotSent : MatrixRtcCallEnd
    data object OthersLeft : MatrixRtcCallEnd
    data object Empty : MatrixRtcCallEnd
    data object SlotClosed : MatrixRtcCallEnd
    /**
     * This is the only case that carries details: the loss reason and a message.
     */
    data class ConnectionClosed(
        val reason: MatrixRtcConnectionLossReason,
        val message: String,
    ) : MatrixRtcCallEnd
}
