/*
 * Asks the call to raise or lower our hand as the flag says, logs the outcome, and records a
 * refusal in the state.
 */
package io.element.android.call.impl

import io.element.android.call.api.ElementCallHandRequestFailure
import io.element.android.call.api.rtc.MatrixRtcCall
import timber.log.Timber

// On failure, the state records which hand request was refused.
internal suspend fun DefaultElementCallController.setHandRaised(raised: Boolean, rtcCall: MatrixRtcCall) {
    val result = if (raised) rtcCall.raiseHand() else rtcCall.lowerHand()
    Timber.i("ElementCall: ${if (raised) "raising" else "lowering"} our hand ${if (result.isSuccess) "done" else "refused"}")
    if (result.isFailure) {
        // A success never clears a handRequestFailure recorded earlier, because the state is only
        // updated on failure.
        updateState { it.copy(handRequestFailure = if (raised) ElementCallHandRequestFailure.RAISE else ElementCallHandRequestFailure.LOWER) }
    }
}
