/*
 * Adapts a flow of reactions into bubble data. Each value is cast to MatrixRtcReaction, its sender
 * is looked up in the latest snapshot, and the result is forwarded to the wrapped collector.
 */
package io.element.android.call.ui

import androidx.compose.runtime.State

import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcReaction

import kotlinx.coroutines.flow.FlowCollector

class ReactionBubbleDataCollector<T>(
    private val collector: FlowCollector<ElementCallReactionBubbleData>,
    private val latestSnapshot: State<ElementCallSnapshot?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Turn each incoming reaction into bubble data, resolving the sender against the latest snapshot.
        val reaction = value as MatrixRtcReaction
        val snapshot = latestSnapshot.value
        // With no snapshot yet, member is null and callDisplayName has only the user id to go on.
        val member = snapshot?.roomMembers?.get(reaction.userId)
        collector.emit(
            ElementCallReactionBubbleData(
                reaction.id,
                reaction.emoji,
                callDisplayName(
                    member,
                    reaction.userId,
                ),
                snapshot?.ownTile?.id?.memberId == reaction.memberId,
                reaction.spread,
            )
        )
    }
}
