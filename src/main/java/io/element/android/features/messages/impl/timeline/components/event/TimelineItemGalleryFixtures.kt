/*
 * Sample gallery contents for previews, plus a wrapper that applies the app theme and pads a
 * preview like a timeline row.
 */
package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemMediaContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemMediaGroupContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemMediaContent
import io.element.android.libraries.designsystem.preview.ElementPreview
import io.element.android.libraries.matrix.api.media.MediaSource

/**
 * A square image tile. Callers can set its media source, so items can differ by url and therefore
 * by validation value.
 */
fun aGalleryItem(mediaSource: MediaSource = MediaSource("")) =
    aTimelineItemMediaContent(TimelineItemMediaContent.Kind.Image, "image.jpg", mediaSource = mediaSource, aspectRatio = 1f)

/**
 * Marks the group as a gallery, which the event row lays out three tiles to a line.
 */
fun aTimelineItemGalleryContent(items: List<TimelineItemMediaContent>) = TimelineItemMediaGroupContent(items, gallery = true)

/**
 * Shows a timeline item's preview in the app's theme, with the timeline's padding.
 */
@Composable
fun ElementTimelineItemPreview(content: @Composable () -> Unit) {
    // The 8 dp padding matches the padding of ATimelineItemEventRow.
    ElementPreview {
        Box(modifier = Modifier.padding(8.dp)) {
            content()
        }
    }
}
