/*
 * Merges the tile roster and the interruption reports into one set of members flagged unable to
 * decrypt, and passes each changed set to reconcileKeySpells. Nothing is emitted until both flows
 * have emitted once.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun DefaultElementCallController.observeUnableToDecrypt(
    call: MatrixRtcMediaSession,
    scope: CoroutineScope,
) = combine(call.tiles, call.interruptions) { roster, interruptions ->
    val tileIds = roster.detail.values.filter { it.unableToDecrypt != null }.map { it.id.memberId }
    // The set union keeps one entry for a member reported by both sources.
    interruptions.unableToDecrypt.toSet() + tileIds
}.distinctUntilChanged()
    .collect { requires -> reconcileKeySpells(scope, requires) }
