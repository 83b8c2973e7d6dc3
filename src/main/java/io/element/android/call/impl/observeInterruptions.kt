/*
 * Suspends writing each interruption the session emits straight into interruptionRecord, without
 * updateState; the latest value wins.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession

internal suspend fun DefaultElementCallController.observeInterruptions(call: MatrixRtcMediaSession) {
    call.interruptions.collect {
        interruptionRecord.value = it
    }
}
