package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * The content of a timeline item.
 * No caller in this slice reads its parts, so none cross the boundary.
 */
class TimelineItemContent {
    companion object
}

object FfiConverterTypeTimelineItemContent : FfiConverterRustBuffer<TimelineItemContent> {
    override fun read(buf: ByteBuffer): TimelineItemContent = TimelineItemContent()

    override fun allocationSize(value: TimelineItemContent) = 0UL

    override fun write(value: TimelineItemContent, buf: ByteBuffer) = Unit
}
