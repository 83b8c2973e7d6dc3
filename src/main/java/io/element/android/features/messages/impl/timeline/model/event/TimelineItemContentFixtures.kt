/*
 * Every media sample goes through one builder, so the samples differ only in kind, filename,
 * caption and aspect ratio. Images, stickers and videos carry a ratio and get a 200 dp tile in the
 * event row. Files, audio and voice carry none.
 */
package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.media.MediaSource

/*
 * Sample contents for the timeline's previews.
 */

fun aTimelineItemTextContent(body: String = "A message") = TimelineItemTextContent(body)

/**
 * The caption and the aspect ratio both default to null.
 */
fun aTimelineItemMediaContent(
    kind: TimelineItemMediaContent.Kind,
    filename: String,
    caption: String? = null,
    mediaSource: MediaSource = MediaSource(""),
    aspectRatio: Float? = null,
) = TimelineItemMediaContent(kind, filename, caption, mediaSource, aspectRatio)

/**
 * A 4:3 image, so its 200 dp wide tile is 150 dp tall.
 */
fun aTimelineItemImageContent(caption: String? = null) =
    aTimelineItemMediaContent(TimelineItemMediaContent.Kind.Image, "image.jpg", caption, aspectRatio = 4 / 3f)

/**
 * Square unless a ratio is given.
 */
fun aTimelineItemStickerContent(aspectRatio: Float = 1f) =
    aTimelineItemMediaContent(TimelineItemMediaContent.Kind.Sticker, "sticker.png", aspectRatio = aspectRatio)

/**
 * A 16:9 video, whose 200 dp tile is about 112 dp tall.
 */
fun aTimelineItemVideoContent() = aTimelineItemMediaContent(TimelineItemMediaContent.Kind.Video, "video.mp4", aspectRatio = 16 / 9f)

fun aTimelineItemFileContent() = aTimelineItemMediaContent(TimelineItemMediaContent.Kind.File, "document.pdf")

fun aTimelineItemAudioContent() = aTimelineItemMediaContent(TimelineItemMediaContent.Kind.Audio, "audio.mp3")

fun aTimelineItemVoiceContent() = aTimelineItemMediaContent(TimelineItemMediaContent.Kind.Voice, "voice.ogg")

/**
 * A file with no ratio, so its tile is 240 dp wide. Its source can be set so that each attachment
 * gets its own validation value.
 */
fun anAttachmentItem(mediaSource: MediaSource = MediaSource("")) =
    aTimelineItemMediaContent(TimelineItemMediaContent.Kind.File, "attachment.pdf", mediaSource = mediaSource)

/**
 * With gallery false, the event row lists these attachments one per line.
 */
fun aTimelineItemAttachmentsContent(attachments: List<TimelineItemMediaContent>) = TimelineItemMediaGroupContent(attachments, gallery = false)
