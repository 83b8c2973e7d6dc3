package org.gallarel.rustcomponents.sdk

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class MessageContent

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class ImageInfo

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class MediaSource

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class PollAnswer

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class EncryptedMessage

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class LiveLocationContent

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class AudioMessageContent

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class FileMessageContent

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class ImageMessageContent

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class VideoMessageContent

/**
 * A part of a timeline item's content; no caller in this slice reads it.
 */
class TimelineEvent
