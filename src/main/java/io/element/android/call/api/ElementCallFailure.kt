package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason

/**
 * Failures that may occur while joining or while the call is running.
 * - `Join*` cases occur while joining
 * - [Other] tells through `isJoinFailure` whether it happened while joining
 */
sealed interface ElementCallFailure {
    data object JoinTimedOut : ElementCallFailure
    data object MicrophoneRefused : ElementCallFailure
    /**
     * A null errcode is allowed, so a refused join may come without any error code.
     */
    data class JoinRefused(val errcode: String?) : ElementCallFailure
    data class ConnectionLost(val reason: MatrixRtcConnectionLossReason) : ElementCallFailure
    data class Other(val message: String, val isJoinFailure: Boolean) : ElementCallFailure
}
