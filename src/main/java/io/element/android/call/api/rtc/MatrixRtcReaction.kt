package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.UserId
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A reaction that is currently displayed.
 *
 * @param id Identifier of this reaction.
 * @param memberId Id of the member that sent the reaction.
 * @param userId The reacting participant's user id.
 * @param emoji The emoji to render.
 * @param spread Spread applied to this reaction.
 */
data class MatrixRtcReaction(
    val id: Long,
    val memberId: String,
    val userId: UserId,
    val emoji: String,
    val spread: Duration,
) {
    /**
     * LIFETIME (4 s) exceeds VISIBLE_FOR (3 s), so a reaction is still kept for one second after
     * it stops being shown.
     */
    companion object {
        /** Time the reaction is shown. */
        val VISIBLE_FOR: Duration = 3.toDuration(DurationUnit.SECONDS)

        /** Total time a reaction is kept. */
        val LIFETIME: Duration = 4.toDuration(DurationUnit.SECONDS)
    }
}
