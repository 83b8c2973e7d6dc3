/*
 * Checks how the analytics reporter turns a call's course into tracked events. A reporter is built
 * per call id with a tracker that records events, a clock read from the mutable now, and a fixed
 * call kind; connected() drives one through attempt, connected status and microphone publishing,
 * then clears the events so tests see only what the end produces. Ending before connecting gives a
 * join outcome, ending after gives a participation end, and a lost connection adds a failure event
 * in either phase.
 */
package io.element.android.call.impl.analytics

import io.element.android.call.api.ElementCallEndReason
import io.element.android.call.api.analytics.ElementCallAnalytics
import io.element.android.call.api.analytics.ElementCallAnalyticsCallKind
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent.CallFailure
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent.CallJoinAttempted
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent.CallJoinOutcome
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent.CallParticipationEnded
import io.element.android.call.api.analytics.ElementCallAnalyticsFailureCause
import io.element.android.call.api.analytics.ElementCallAnalyticsFailurePhase
import io.element.android.call.api.analytics.ElementCallAnalyticsOutcome
import io.element.android.call.api.rtc.MatrixRtcCallEnd
import io.element.android.call.api.rtc.MatrixRtcCallStatus
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason
import org.junit.Assert.assertEquals
import org.junit.Test

/** How the way a call ends is reported, before and after it connected. */
class ElementCallAnalyticsReporterTest {
    private val events = mutableListOf<ElementCallAnalyticsEvent>()
    /**
     * Read through the reporter's clock lambda, so moving it changes the call length the reporter
     * measures.
     */
    private var now = 1_000L
    private val analytics = object : ElementCallAnalytics {
        override fun track(event: ElementCallAnalyticsEvent) {
            events += event
        }
    }
    private val group = ElementCallAnalyticsCallKind.GROUP
    /**
     * A connection closed as refused, used to test failure reporting in both phases.
     */
    private val closed = MatrixRtcCallEnd.ConnectionClosed(MatrixRtcConnectionLossReason.REFUSED, "refused")

    private fun reporter(id: String) = ElementCallAnalyticsReporter(analytics, { now }, { group }, id)

    /**
     * The participant count of 2 given here is the one the participation end reports later.
     */
    private fun connected(id: String) = reporter(id).apply {
        attempted(group)
        status(MatrixRtcCallStatus.Connected(sinceMs = 0, degraded = false), participants = 2)
        microphonePublished(participants = 2)
        events.clear()
    }

    @Test
    fun `an end before connecting abandons the join, with its reason unless it is a plain leave`() {
        // Declined keeps its reason in the ABANDONED outcome, while a plain Left gives a null
        // reason.
        reporter("declined").apply { attempted(group) }.callOver(MatrixRtcCallEnd.Declined)
        reporter("left").apply { attempted(group) }.callOver(MatrixRtcCallEnd.Left)

        assertEquals(
            listOf(
                CallJoinAttempted("declined", group),
                CallJoinOutcome("declined", group, ElementCallAnalyticsOutcome.ABANDONED, ElementCallEndReason.DECLINED),
                CallJoinAttempted("left", group),
                CallJoinOutcome("left", group, ElementCallAnalyticsOutcome.ABANDONED, null),
            ),
            events,
        )
    }

    @Test
    fun `a lost connection fails the join before connecting, and fails then ends the call after`() {
        reporter("joining").apply { attempted(group) }.callOver(closed)
        // Before connecting, a lost connection gives the attempt, a FAILED outcome, then a failure
        // in the JOINING phase, at indices 0, 1 and 2.
        assertEquals(ElementCallAnalyticsOutcome.FAILED, (events[1] as CallJoinOutcome).outcome)
        assertEquals(ElementCallAnalyticsFailurePhase.JOINING, (events[2] as CallFailure).phase)

        val call = connected("in call")
        // The clock moves 7 500 ms after connecting and the end reports exactly that, so duration
        // is measured on the reporter's clock, not from sinceMs.
        now += 7_500
        call.callOver(closed)
        assertEquals(ElementCallAnalyticsFailurePhase.IN_CALL, (events[0] as CallFailure).phase)
        assertEquals(ElementCallAnalyticsFailureCause.CONNECTION_LOST_REFUSED, (events[0] as CallFailure).cause)
        // After connecting, the failure comes first, then the end with CONNECTION_CLOSED, 7 500 ms
        // and 2 participants.
        assertEquals(listOf(CallParticipationEnded("in call", group, ElementCallEndReason.CONNECTION_CLOSED, 7_500, 2)), events.drop(1))
    }

    @Test
    fun `hanging up a connected call ends it as left, once`() {
        val call = connected("hung up")
        // A null end counts as leaving; the second callOver adds nothing, and the duration is 0
        // because the clock did not move.
        call.callOver(null)
        call.callOver(MatrixRtcCallEnd.Left)

        assertEquals(listOf(CallParticipationEnded("hung up", group, ElementCallEndReason.LEFT, 0, 2)), events)
    }
}
