package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.media.MediaSource

/**
 * The content of a timeline event.
 */
sealed interface TimelineItemEventContent

/**
 * A text message.
 */
data class TimelineItemTextContent(
    val body: String,
) : TimelineItemEventContent

/**
 * A message of one media file of [kind], shown once its [mediaSource] is valid.
 */
data class TimelineItemMediaContent(
    val kind: Kind,
    val filename: String,
    val caption: String?,
    val mediaSource: MediaSource,
    val aspectRatio: Float?,
) : TimelineItemEventContent {
    enum class Kind { Image, Sticker, Video, File, Audio, Voice }
}

/**
 * A message of several media [items], shown as a [gallery] of tiles or as a list of attachments.
 */
data class TimelineItemMediaGroupContent(
    val items: List<TimelineItemMediaContent>,
    val gallery: Boolean,
) : TimelineItemEventContent
