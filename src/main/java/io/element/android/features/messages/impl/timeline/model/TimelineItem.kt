package io.element.android.features.messages.impl.timeline.model

import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.libraries.matrix.api.core.EventId
import kotlinx.collections.immutable.ImmutableList

/**
 * An item of a room's timeline.
 */
sealed interface TimelineItem {
    /**
     * An event: its [eventId] (null until the server has it), its sender, [content] and the event
     * it replies to.
     */
    data class Event(
        val eventId: EventId?,
        val senderDisplayName: String,
        val content: TimelineItemEventContent,
        val inReplyTo: InReplyToDetails?,
    ) : TimelineItem
}

/**
 * The event that another event replies to.
 */
data class InReplyToDetails(
    val eventId: EventId,
    val senderDisplayName: String,
    val content: TimelineItemEventContent,
)

/**
 * The reactions to an event.
 */
data class TimelineItemReactions(
    val reactions: ImmutableList<AggregatedReaction>,
)

/**
 * One reaction [emoji] and how many senders gave it.
 */
data class AggregatedReaction(
    val emoji: String,
    val count: Int,
)
