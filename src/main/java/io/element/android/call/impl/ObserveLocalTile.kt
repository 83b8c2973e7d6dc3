/*
 * Keeps the controller's ownTile in step with the session's local state, updating state only when
 * the tile changes.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A null local state gives a null tile, which clears ownTile.
 */
internal suspend fun DefaultElementCallController.observeLocalTile(call: MatrixRtcMediaSession) =
    call.localState.map { it?.tile }.distinctUntilChanged().collect { tile ->
        updateState { it.copy(ownTile = tile) }
    }
