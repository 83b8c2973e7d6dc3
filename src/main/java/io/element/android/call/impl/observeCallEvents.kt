/*
 * Suspends collecting the session's event stream, logging each event and handing it to the
 * analytics reporter, then updating encryption state, playing join, leave or raised-hand sounds,
 * or handling reactions; other event types are ignored.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcMediaSession
import io.element.android.call.impl.analytics.ElementCallAnalyticsReporter
import io.element.android.call.impl.audio.CallSoundEffect
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal suspend fun DefaultElementCallController.observeCallEvents(
    scope: CoroutineScope,
    call: MatrixRtcMediaSession,
    attempt: ElementCallAnalyticsReporter,
) {
    call.events.collect { event ->
        Timber.d("ElementCall: $event")
        // Reporting comes before the when, so every event, including those the else branch drops,
        // reaches analytics.
        attempt.callEvent(event)
        when (event) {
            is MatrixRtcCallEvent.FrameEncryption -> updateState {
                // Adding the pair replaces any earlier entry for that member id, so two events for
                // one member leave one entry holding the latest state.
                it.copy(
                    frameEncryption = (it.frameEncryption + (event.memberId to event.state)).toImmutableMap(),
                )
            }
            is MatrixRtcCallEvent.ParticipantJoined -> playJoinLeaveSound(CallSoundEffect.JOIN, event.memberId, event.participantCount)
            is MatrixRtcCallEvent.ParticipantLeft -> playJoinLeaveSound(CallSoundEffect.LEAVE, event.memberId, event.participantCount)
            is MatrixRtcCallEvent.HandRaised -> playRaisedHandSound(event.memberId)
            is MatrixRtcCallEvent.Reaction -> receiveReaction(scope, event, call.localMemberId)
            else -> Unit
        }
    }
}
