package io.element.android.call.impl.analytics

import io.element.android.call.api.ElementCallEndReason
import io.element.android.call.api.analytics.ElementCallAnalytics
import io.element.android.call.api.analytics.ElementCallAnalyticsCallKind
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent
import io.element.android.call.api.analytics.ElementCallAnalyticsFailureCause
import io.element.android.call.api.analytics.ElementCallAnalyticsFailurePhase
import io.element.android.call.api.analytics.ElementCallAnalyticsOutcome
import io.element.android.call.api.rtc.MatrixRtcCallEnd
import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcCallStatus
import io.element.android.call.api.rtc.MatrixRtcMediaPhase
import io.element.android.call.impl.toEndReason
import java.util.UUID
import java.util.concurrent.CancellationException
import timber.log.Timber

/**
 * Reports the `ElementCall*` analytics events of one call attempt.
 *
 * Each event is sent at most once, and only from its one valid transition. Every entry point
 * takes the monitor, so concurrent callers see a consistent phase.
 */
internal class ElementCallAnalyticsReporter(
    private val analytics: ElementCallAnalytics,
    private val elapsedRealtimeMs: () -> Long,
    private val undecidedCallKind: () -> ElementCallAnalyticsCallKind,
    /** Identifies this attempt in every event. */
    val id: String = UUID.randomUUID().toString(),
) {
    /**
     * Moves Requested, then Joining, then Connected, then Over, and can jump to Over from any
     * phase. It never leaves Over.
     */
    private var phase: Phase = Phase.Requested

    /** Starts the join attempt for [callKind]; ignored once the attempt has started. */
    @Synchronized
    fun attempted(callKind: ElementCallAnalyticsCallKind) {
        // Only the first call from Requested counts. Later calls send nothing.
        if (phase !is Phase.Requested) return skipped("attempted")
        sendAttempted(callKind, outcome = null)
    }

    /** Ends the attempt without reporting anything more. */
    @Synchronized
    fun attemptOver() {
        // Whatever we learn from here is ignored.
        phase = Phase.Over
    }

    /** Our own media connected. The `connected` outcome also needs the microphone published. */
    @Synchronized
    fun ownMediaConnected(participants: Int) {
        // status forwards every Connected status here, so outside Joining this returns without
        // logging.
        val joining = phase as? Phase.Joining ?: return
        if (joining.isOwnMediaConnected) return // Repeats are a no-op.
        connectIfComplete(joining.copy(isOwnMediaConnected = true), participants)
    }

    /**
     * Our microphone track is published. Together with our own media connected this is the
     * `connected` outcome.
     */
    @Synchronized
    fun microphonePublished(participants: Int) {
        // A repeat here re-applies the same flag. Outside Joining it is only logged as skipped.
        val joining = phase as? Phase.Joining ?: return skipped("microphonePublished")
        connectIfComplete(joining.copy(isMicrophonePublished = true), participants)
    }

    /** Tracks the call's peak participant count, observed while connected. */
    @Synchronized
    fun participants(count: Int) {
        val connected = phase as? Phase.Connected ?: return
        // Only raises the peak. A lower count, such as after a leave, never lowers it.
        if (count > connected.participantsMax) phase = connected.copy(participantsMax = count)
    }

    /** The user refused a permission the call needs. */
    @Synchronized
    fun permissionRefused() = reachOutcome(Outcome.PermissionRefused, "permissionRefused")

    /** Reports [report] as an in-call failure once connected, otherwise as the join outcome. */
    @Synchronized
    fun failed(report: FailureReport) {
        val current = phase
        // An in-call failure leaves the phase Connected. The participation end is still reported
        // later by hungUp or ended.
        if (current is Phase.Connected) {
            send(
                ElementCallAnalyticsEvent.CallFailure(
                    attemptId = id,
                    callKind = current.kind,
                    phase = ElementCallAnalyticsFailurePhase.IN_CALL,
                    cause = report.cause,
                    stage = null,
                    step = null,
                    errcode = null,
                )
            )
        } else {
            reachOutcome(Outcome.Failed(report), "failed")
        }
    }

    /** The user hung up or left. */
    @Synchronized
    fun hungUp() {
        val current = phase
        if (current is Phase.Connected) end(current, reason = ElementCallEndReason.LEFT)
        else reachOutcome(Outcome.Abandoned(endReason = null), "hungUp")
    }

    /**
     * The participation ended for [reason]. Before connect this is an abandon that carries the
     * end reason, except for a plain leave.
     */
    @Synchronized
    fun ended(reason: ElementCallEndReason) {
        val current = phase
        if (current is Phase.Connected) end(current, reason)
        else reachOutcome(Outcome.Abandoned(endReason = reason.takeUnless { it == ElementCallEndReason.LEFT }), "ended")
    }

    /** Feeds the call status; only our media connection and the end are reported from it. */
    @Synchronized
    fun status(status: MatrixRtcCallStatus, participants: Int) {
        // Calling and Connected both feed the own-media gate. Only Ended moves toward an outcome.
        when (status) {
            is MatrixRtcCallStatus.Connected -> ownMediaConnected(participants)
            // A mid-join call's status can run ahead of the media gate: whenever its media reads
            // Connected, so has our media, and that is exactly what the gate records.
            is MatrixRtcCallStatus.Calling -> if (status.media is MatrixRtcMediaPhase.Connected) ownMediaConnected(participants)
            is MatrixRtcCallStatus.Ended -> coreEnded(status.reason)
            MatrixRtcCallStatus.Connecting -> Unit
        }
    }

    /** Counts observed participants once connected. Events before the connection are ignored. */
    @Synchronized
    fun callEvent(event: MatrixRtcCallEvent) {
        // Only join and leave events carry a count. participants ignores them unless connected.
        when (event) {
            is MatrixRtcCallEvent.ParticipantJoined -> participants(event.participantCount)
            is MatrixRtcCallEvent.ParticipantLeft -> participants(event.participantCount)
            else -> Unit
        }
    }

    /** The call is over; a null [coreEnd] counts as the user hanging up. */
    @Synchronized
    fun callOver(coreEnd: MatrixRtcCallEnd?) {
        // A null end is treated as a hang-up. Either way attemptOver follows, so later inputs are
        // ignored.
        if (coreEnd == null) hungUp() else coreEnded(coreEnd)
        attemptOver()
    }

    /**
     * Order matters: a closed connection reports its failure before the end. Once connected, the
     * failure goes out as IN_CALL and the phase stays Connected, so the end still follows. Before
     * connect, the failure becomes the join outcome and the end is skipped. Reversed, the end
     * would reach Over first and the failure would be dropped.
     */
    private fun coreEnded(end: MatrixRtcCallEnd) {
        (end as? MatrixRtcCallEnd.ConnectionClosed)
            ?.let { failed(FailureReport.connectionClosed(it.reason)) }
        ended(end.toEndReason())
    }

    /**
     * Moves the attempt to its terminal [outcome], sending the missing `CallJoinAttempted` first
     * when the attempt was still at `Requested`.
     */
    private fun reachOutcome(outcome: Outcome, site: String) = when (phase) {
        // Every outcome is preceded by CallJoinAttempted. When the kind was never given,
        // undecidedCallKind supplies it.
        Phase.Requested -> sendAttempted(undecidedCallKind(), outcome)
        is Phase.Joining -> sendOutcome((phase as Phase.Joining).kind, outcome)
        is Phase.Connected, Phase.Over -> skipped(site)
    }

    private fun sendAttempted(callKind: ElementCallAnalyticsCallKind, outcome: Outcome?) {
        send(ElementCallAnalyticsEvent.CallJoinAttempted(attemptId = id, callKind = callKind))
        // The attempt always comes first; the terminal is immediate only when already known.
        if (outcome != null) sendOutcome(callKind, outcome) else phase = Phase.Joining(callKind, false, false)
    }

    private fun sendOutcome(callKind: ElementCallAnalyticsCallKind, outcome: Outcome) {
        // Setting Over before sending means a rethrown cancellation, or a reentrant call on the
        // same thread (the monitor is reentrant), finds the attempt over and cannot send a second
        // outcome.
        phase = Phase.Over
        send(
            when (outcome) {
                Outcome.PermissionRefused -> ElementCallAnalyticsEvent.CallJoinOutcome(
                    attemptId = id,
                    callKind = callKind,
                    outcome = ElementCallAnalyticsOutcome.PERMISSION_REFUSED,
                    endReason = null,
                )
                is Outcome.Failed -> ElementCallAnalyticsEvent.CallJoinOutcome(
                    attemptId = id,
                    callKind = callKind,
                    outcome = ElementCallAnalyticsOutcome.FAILED,
                    endReason = null,
                )
                is Outcome.Abandoned -> ElementCallAnalyticsEvent.CallJoinOutcome(
                    attemptId = id,
                    callKind = callKind,
                    outcome = ElementCallAnalyticsOutcome.ABANDONED,
                    endReason = outcome.endReason,
                )
            }
        )
        if (outcome is Outcome.Failed) {
            val report = outcome.report
            send(
                ElementCallAnalyticsEvent.CallFailure(
                    attemptId = id,
                    callKind = callKind,
                    phase = ElementCallAnalyticsFailurePhase.JOINING,
                    cause = report.cause,
                    stage = report.stage,
                    step = report.step,
                    // The errcode is only reported for a refused join.
                    errcode = report.errcode
                        .takeIf { report.cause == ElementCallAnalyticsFailureCause.JOIN_REFUSED }
                        .asReportableErrcode(),
                )
            )
        }
    }

    private fun connectIfComplete(joining: Phase.Joining, participants: Int) {
        // Both gates are needed and may arrive in either order. CONNECTED is sent only by the call
        // that completes the second one.
        if (!(joining.isOwnMediaConnected && joining.isMicrophonePublished)) {
            // Still waiting on the other gate; `Joining` absorbs it without a second event.
            phase = joining
            return
        }
        phase = Phase.Connected(
            kind = joining.kind,
            atMs = elapsedRealtimeMs(),
            // The joiner counts toward the call's size once published.
            participantsMax = participants.coerceAtLeast(1),
        )
        send(
            ElementCallAnalyticsEvent.CallJoinOutcome(
                attemptId = id,
                callKind = joining.kind,
                outcome = ElementCallAnalyticsOutcome.CONNECTED,
                endReason = null,
            )
        )
    }

    private fun end(connected: Phase.Connected, reason: ElementCallEndReason) {
        // Over is set before sending so the participation end is reported at most once, even if
        // track reenters or throws.
        phase = Phase.Over
        // Uses the same monotonic clock as atMs. For example, connected at 5000 and ended at 12500
        // gives 7500 ms. A negative difference is clamped to 0.
        val durationMs = (elapsedRealtimeMs() - connected.atMs).coerceAtLeast(0)
        send(
            ElementCallAnalyticsEvent.CallParticipationEnded(
                attemptId = id,
                callKind = connected.kind,
                endReason = reason,
                durationMs = durationMs,
                participantsMax = connected.participantsMax,
            )
        )
    }

    @Suppress("TooGenericExceptionCaught") // Host analytics must never crash the state transitions.
    private fun send(event: ElementCallAnalyticsEvent) {
        // Identifiers only, never event contents.
        Timber.d("ElementCall: analytics ${event.name} $id")
        try {
            analytics.track(event)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "ElementCall: the host's analytics receiver threw on ${event.name}")
        }
    }

    private fun skipped(transition: String) {
        Timber.d("ElementCall: analytics $transition skipped in ${phase::class.simpleName}")
    }

    private sealed interface Phase {
        /** Nothing has been reported yet. */
        data object Requested : Phase

        /** We asked to join; waiting on our own side's two gates to connect. */
        data class Joining(
            val kind: ElementCallAnalyticsCallKind,
            val isOwnMediaConnected: Boolean,
            val isMicrophonePublished: Boolean,
        ) : Phase

        /** Connected; [atMs] is a monotonic clock reading used only as a duration endpoint. */
        data class Connected(
            val kind: ElementCallAnalyticsCallKind,
            val atMs: Long,
            val participantsMax: Int,
        ) : Phase

        /** Terminal; ignore anything that keeps leaking in. */
        data object Over : Phase
    }

    private sealed interface Outcome {
        data object PermissionRefused : Outcome

        data class Failed(val report: FailureReport) : Outcome

        data class Abandoned(val endReason: ElementCallEndReason?) : Outcome
    }
}
