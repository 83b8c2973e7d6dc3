/*
 * Builds sample timeline events for previews and tests, with every argument defaulted so that a
 * caller names only the fields its case needs.
 */
package io.element.android.features.messages.impl.timeline

import io.element.android.features.messages.impl.timeline.model.InReplyToDetails
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemTextContent
import io.element.android.libraries.matrix.api.core.EventId

/**
 * The event id defaults to null, and the content defaults to a plain text message with no reply
 * attached.
 */
fun aTimelineItemEvent(
    eventId: EventId? = null,
    senderDisplayName: String = "Alice",
    content: TimelineItemEventContent = aTimelineItemTextContent(),
    inReplyTo: InReplyToDetails? = null,
) = TimelineItem.Event(eventId, senderDisplayName, content, inReplyTo)
