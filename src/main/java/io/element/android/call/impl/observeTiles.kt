/*
 * Suspends replacing the controller state's roster with each tile list the session emits, so the
 * latest list wins.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession

internal suspend fun DefaultElementCallController.observeTiles(call: MatrixRtcMediaSession) {
    call.tiles.collect { tiles ->
        updateState { it.copy(roster = tiles) }
    }
}
