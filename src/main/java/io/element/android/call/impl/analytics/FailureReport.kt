/*
 * Builds analytics failure reports that pair a cause with the stage and step where a call failed.
 * The companion maps join errors and connection-loss reasons through `when` expressions onto two
 * private helpers, one fixing the stage to homeserver and one to media, and keeps a few fixed
 * reports as constants. A token-endpoint failure yields the same shared report whether it comes in
 * as a join exception or as a loss reason.
 */
package io.element.android.call.impl.analytics

import io.element.android.call.api.analytics.ElementCallAnalyticsFailureCause
import io.element.android.call.api.analytics.ElementCallAnalyticsFailureStage
import io.element.android.call.api.analytics.ElementCallAnalyticsFailureStep
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason
import io.element.android.call.api.rtc.MatrixRtcJoinException

/**
 * Failure report for analytics: the failure cause, the stage and step it happened at, and an
 * optional Matrix error code.
 */
internal data class FailureReport(
    val cause: ElementCallAnalyticsFailureCause,
    val stage: ElementCallAnalyticsFailureStage,
    val step: ElementCallAnalyticsFailureStep,
    val errcode: String? = null,
) {
    companion object {
        /** Homeserver stage with an unknown step. */
        val ROOM_NOT_OPENED = homeserver(ElementCallAnalyticsFailureCause.OTHER)

        /**
         * Picks the report by the error's subtype, and only Refused carries an errcode, copied
         * from the exception. Any other throwable falls back to homeserver stage, cause OTHER,
         * step UNKNOWN. Example: SlotClosed gives stage HOMESERVER with step MEMBERSHIP.
         */
        fun joinFailed(error: Throwable): FailureReport = when (error) {
            is MatrixRtcJoinException.TimedOut -> homeserver(ElementCallAnalyticsFailureCause.JOIN_TIMED_OUT)
            is MatrixRtcJoinException.Refused -> homeserver(ElementCallAnalyticsFailureCause.JOIN_REFUSED)
                .copy(errcode = error.errcode)
            is MatrixRtcJoinException.SlotClosed -> homeserver(
                ElementCallAnalyticsFailureCause.SLOT_CLOSED,
                step = ElementCallAnalyticsFailureStep.MEMBERSHIP,
            )
            is MatrixRtcJoinException.NoLiveKitTransport -> homeserver(
                ElementCallAnalyticsFailureCause.NO_MEDIA_SERVER,
                step = ElementCallAnalyticsFailureStep.TRANSPORT_DISCOVERY,
            )
            is MatrixRtcJoinException.TokenEndpointUnsupported -> TOKEN_ENDPOINT_UNSUPPORTED
            else -> homeserver(ElementCallAnalyticsFailureCause.OTHER)
        }

        val MEDIA_NOT_ATTACHED = media(ElementCallAnalyticsFailureCause.OTHER)

        val MICROPHONE_NOT_PUBLISHED = FailureReport(
            ElementCallAnalyticsFailureCause.MICROPHONE_FAILED,
            ElementCallAnalyticsFailureStage.MEDIA,
            ElementCallAnalyticsFailureStep.MEDIA_CONNECTION,
        )

        /**
         * The `when` has no else branch, so a new loss reason stops compilation until it is mapped
         * here. Every reason except the token one lands at media stage with step UNKNOWN.
         */
        fun connectionClosed(reason: MatrixRtcConnectionLossReason): FailureReport = when (reason) {
            MatrixRtcConnectionLossReason.NEVER_CONNECTED ->
                media(ElementCallAnalyticsFailureCause.CONNECTION_LOST_NEVER_CONNECTED)
            MatrixRtcConnectionLossReason.REFUSED ->
                media(ElementCallAnalyticsFailureCause.CONNECTION_LOST_REFUSED)
            MatrixRtcConnectionLossReason.BUDGET ->
                media(ElementCallAnalyticsFailureCause.CONNECTION_LOST_BUDGET)
            MatrixRtcConnectionLossReason.TOKEN_ENDPOINT_UNSUPPORTED -> TOKEN_ENDPOINT_UNSUPPORTED
        }

        /**
         * joinFailed and connectionClosed read this only when they are called, after the companion
         * has finished initializing, so declaring it below them does not leave it null.
         */
        val TOKEN_ENDPOINT_UNSUPPORTED = FailureReport(
            ElementCallAnalyticsFailureCause.TOKEN_ENDPOINT_UNSUPPORTED,
            ElementCallAnalyticsFailureStage.MEDIA,
            ElementCallAnalyticsFailureStep.MEDIA_TOKEN,
        )

        /**
         * Step defaults to UNKNOWN, and only SlotClosed and NoLiveKitTransport pass a specific
         * step.
         */
        private fun homeserver(
            cause: ElementCallAnalyticsFailureCause,
            step: ElementCallAnalyticsFailureStep = ElementCallAnalyticsFailureStep.UNKNOWN,
        ) = FailureReport(cause, ElementCallAnalyticsFailureStage.HOMESERVER, step)

        /**
         * Takes no step, so every report built here has step UNKNOWN, which is why
         * MICROPHONE_NOT_PUBLISHED is built directly to get MEDIA_CONNECTION.
         */
        private fun media(cause: ElementCallAnalyticsFailureCause) = FailureReport(
            cause,
            ElementCallAnalyticsFailureStage.MEDIA,
            ElementCallAnalyticsFailureStep.UNKNOWN,
        )
    }
}
