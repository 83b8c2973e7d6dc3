package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcReaction
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration

// Waits out the reaction's spread, plays its sound if asked to, then publishes the reaction.
internal suspend fun DefaultElementCallController.receiveReaction(
    spread: Duration,
    playsSound: Boolean,
    event: MatrixRtcCallEvent.Reaction,
    reaction: MatrixRtcReaction,
) {
    delay(spread)
    if (playsSound) {
        val renderer = soundEffectRenderer
        // A false result from the renderer is only logged; the reaction below is still published.
        if (renderer != null && !renderer.playReaction(event.sound)) {
            Timber.i("ElementCall: reaction sound ${event.sound} not played, eight already are")
        }
    }
    // Emitted only after the spread delay and any sound attempt.
    _reactions.emit(reaction)
}
