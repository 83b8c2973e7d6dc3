/*
 * Draws a timeline event row: the sender's name, then an optional quoted reply, then the content.
 * Text shows as it is. Each media item, alone or in a group, becomes a tile whose label and
 * colours come from its validation value. That value is looked up per event through the
 * composition local, then per media by its source url. Two sample replies give previews a quoted
 * image and a quoted text.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.timeline.model.InReplyToDetails
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemMediaContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemMediaGroupContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemImageContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemTextContent
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import io.element.android.libraries.matrix.ui.media.contentvalidation.LocalEventContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState
import io.element.android.libraries.ui.strings.R as CommonStrings

/**
 * The dollar sign is escaped, so the id keeps a literal "$" instead of starting a string template.
 */
val AN_EVENT_ID = EventId("\$anEventId")

/**
 * A reply whose content is an image under AN_EVENT_ID, so whatever validation state the cache
 * holds for that id decides how the quoted image shows.
 */
fun inReplyToInvalidContent() = InReplyToDetails(AN_EVENT_ID, "Bob", aTimelineItemImageContent())

/**
 * A reply with text content, which shows without any validation lookup.
 */
fun inReplyToTextContent() = InReplyToDetails(EventId("\$aRepliedEventId"), "Bob", aTimelineItemTextContent())

/**
 * A timeline row of [event]: its sender, the event it replies to, and its content. Media show
 * once their content scan in [LocalEventContentValidationState] found them valid; until then the
 * row tells that they are being scanned, unsafe or failed to scan.
 */
@Composable
fun ATimelineItemEventRow(
    event: TimelineItem.Event,
    modifier: Modifier = Modifier,
) {
    // Read once per composition; the same cache serves both the reply and the event itself.
    val validationCache = LocalEventContentValidationState.current
    Column(modifier = modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(event.senderDisplayName, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold))
        // The shaded reply block appears only when the event replies to something.
        event.inReplyTo?.let { reply ->
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
                    .padding(8.dp),
            ) {
                Text(reply.senderDisplayName, style = MaterialTheme.typography.labelMedium)
                // A reply's event id is not nullable, so its state comes straight from the cache.
                EventContent(reply.content, validationCache.get(reply.eventId))
            }
        }
        // An event with no id yet has nothing to look up, so it falls back to a no-op validation
        // state.
        EventContent(event.content, event.eventId?.let(validationCache::get) ?: NoopContentValidationState())
    }
}

@Composable
private fun EventContent(content: TimelineItemEventContent, validationState: ContentValidationState) {
    // Media groups flow into rows of three tiles when they are a gallery and one tile otherwise.
    // For example, four gallery images take two rows, three and then one.
    when (content) {
        is TimelineItemTextContent -> Text(content.body)
        is TimelineItemMediaContent -> MediaItem(content, validationState.getCurrentMediaState(content.mediaSource.safeUrl))
        is TimelineItemMediaGroupContent -> FlowRow(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            maxItemsInEachRow = if (content.gallery) 3 else 1,
        ) {
            // Each item looks up its own value by its media source's url, so items of one event
            // can show different scan outcomes.
            content.items.forEach { MediaItem(it, validationState.getCurrentMediaState(it.mediaSource.safeUrl)) }
        }
    }
}

/**
 * Maps a validation value to a label and colours. Only Valid shows the filename. Unknown and
 * Loading both read as scanning, Invalid reads as unsafe, and an unrecoverable error adds its
 * message after a colon.
 */
@Composable
private fun MediaItem(content: TimelineItemMediaContent, value: ContentValidationValue) {
    val label = when (value) {
        ContentValidationValue.Unknown, ContentValidationValue.Loading -> stringResource(CommonStrings.string.a11y_gallery_scanning)
        ContentValidationValue.Invalid -> stringResource(CommonStrings.string.content_scanner_unsafe_title)
        is ContentValidationValue.UnrecoverableError -> stringResource(CommonStrings.string.a11y_gallery_failed_scan) + ": " + value.error.message
        ContentValidationValue.Valid -> content.filename
    }
    // Valid uses the primary colours, Invalid and errors share the error colours, and the
    // remaining values, Unknown and Loading, use the secondary colours.
    val (background, foreground) = when (value) {
        ContentValidationValue.Valid -> MaterialTheme.colorScheme.primaryContainer to MaterialTheme.colorScheme.onPrimaryContainer
        ContentValidationValue.Invalid, is ContentValidationValue.UnrecoverableError ->
            MaterialTheme.colorScheme.errorContainer to MaterialTheme.colorScheme.onErrorContainer
        else -> MaterialTheme.colorScheme.secondaryContainer to MaterialTheme.colorScheme.onSecondaryContainer
    }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // A tile with an aspect ratio is 200 dp wide and takes its height from the ratio; for
        // example, 16/9 gives about 112 dp. A tile without a ratio is 240 dp wide and as tall as
        // its padded label.
        Box(
            modifier = Modifier
                .width(if (content.aspectRatio != null) 200.dp else 240.dp)
                .then(content.aspectRatio?.let { Modifier.aspectRatio(it) } ?: Modifier)
                .background(background, RoundedCornerShape(8.dp))
                .padding(12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(label, color = foreground)
        }
        // The caption shows under the tile whatever the validation value is.
        content.caption?.let { Text(it) }
    }
}
