/*
 * Sample reactions for previews.
 */
package io.element.android.features.messages.impl.timeline.model

import kotlinx.collections.immutable.persistentListOf

/**
 * Two reactions with counts 3 and 1, held in an immutable list.
 */
fun aTimelineItemReactions() = TimelineItemReactions(
    persistentListOf(AggregatedReaction("👍", 3), AggregatedReaction("❤️", 1)),
)
