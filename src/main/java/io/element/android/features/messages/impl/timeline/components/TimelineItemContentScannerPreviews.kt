/*
 * Renders day and night previews of timeline event rows, each under a chosen content-validation
 * outcome. Each preview builds an InMemoryEventContentValidationCache inside remember and hands it
 * down through LocalEventContentValidationState before drawing one or more ATimelineItemEventRow
 * calls. The cache map has a single entry keyed by AN_EVENT_ID, which is also the eventId given to
 * the events meant to read it. Most previews put one value (Loading, Invalid or an
 * UnrecoverableError) in a NoopContentValidationState. The gallery and attachments previews
 * instead use a DefaultContentValidationState built from a keyed map, so one event carries several
 * values.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.timeline.aTimelineItemEvent
import io.element.android.features.messages.impl.timeline.components.event.ElementTimelineItemPreview
import io.element.android.features.messages.impl.timeline.components.event.aGalleryItem
import io.element.android.features.messages.impl.timeline.components.event.aTimelineItemGalleryContent
import io.element.android.features.messages.impl.timeline.di.LocalTimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.di.aFakeTimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemAttachmentsContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemAudioContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemFileContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemImageContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemStickerContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemTextContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemVideoContent
import io.element.android.features.messages.impl.timeline.model.event.aTimelineItemVoiceContent
import io.element.android.features.messages.impl.timeline.model.event.anAttachmentItem
import io.element.android.libraries.designsystem.preview.PreviewsDayNight
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import io.element.android.libraries.matrix.ui.media.contentvalidation.DefaultContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.InMemoryEventContentValidationCache
import io.element.android.libraries.matrix.ui.media.contentvalidation.LocalEventContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState

/**
 * Image content whose event entry holds Loading.
 */
@PreviewsDayNight
@Composable
private fun LoadingValidationImagePreview() {
    // remember keeps one cache instance across recompositions; without it every pass would build a
    // fresh map and a fresh cache object and hand that new object to the provider.
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.Loading))
        )
    }
    // The row has to be composed inside this provider, because a composable placed outside it does
    // not see the local value set here.
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        // eventId is set to AN_EVENT_ID so that this event's id equals the single key in the cache
        // map.
        ATimelineItemEventRow(
            event = aTimelineItemEvent(eventId = AN_EVENT_ID, content = aTimelineItemImageContent())
        )
    }
}

/**
 * Same Loading setup as the image preview, with sticker content given a non-square aspectRatio of
 * 1.5f.
 */
@PreviewsDayNight
@Composable
private fun LoadingValidationStickerPreview() {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.Loading))
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        ATimelineItemEventRow(
            event = aTimelineItemEvent(eventId = AN_EVENT_ID, content = aTimelineItemStickerContent(aspectRatio = 1.5f))
        )
    }
}

/**
 * Same Loading setup, with video content.
 */
@PreviewsDayNight
@Composable
private fun LoadingValidationVideoPreview() {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.Loading))
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        ATimelineItemEventRow(
            event = aTimelineItemEvent(eventId = AN_EVENT_ID, content = aTimelineItemVideoContent())
        )
    }
}

/**
 * With the expression body, the whole preview runs inside ElementTimelineItemPreview, including
 * remember and the provider. The image, sticker and video previews above compose the row directly,
 * without that wrapper.
 */
@PreviewsDayNight
@Composable
private fun LoadingValidationFilePreview() = ElementTimelineItemPreview {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.Loading))
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        ATimelineItemEventRow(
            event = aTimelineItemEvent(eventId = AN_EVENT_ID, content = aTimelineItemFileContent())
        )
    }
}

/**
 * Same wrapped Loading setup as the file preview, with audio content.
 */
@PreviewsDayNight
@Composable
private fun LoadingValidationAudioPreview() = ElementTimelineItemPreview {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.Loading))
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        ATimelineItemEventRow(
            event = aTimelineItemEvent(eventId = AN_EVENT_ID, content = aTimelineItemAudioContent())
        )
    }
}

/**
 * Shows voice content under a Loading entry.
 */
@PreviewsDayNight
@Composable
private fun ElementTimelineItemValidationPreview() {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.Loading))
        )
    }
    // Here remember runs outside the ElementTimelineItemPreview wrapper, and the provider sits
    // inside it.
    ElementTimelineItemPreview {
        // Both locals are set in one provider. This is the only preview in the file that also
        // supplies LocalTimelineItemPresenterFactories, filled by
        // aFakeTimelineItemPresenterFactories.
        CompositionLocalProvider(
            LocalEventContentValidationState provides validationCache,
            LocalTimelineItemPresenterFactories provides aFakeTimelineItemPresenterFactories(),
        ) {
            ATimelineItemEventRow(
                event = aTimelineItemEvent(eventId = AN_EVENT_ID, content = aTimelineItemVoiceContent())
            )
        }
    }
}

/**
 * Two image events share AN_EVENT_ID, so both rows read the same Invalid entry and differ only in
 * the caption.
 */
@PreviewsDayNight
@Composable
private fun InvalidValidationImageCaptionPreview() {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.Invalid))
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        // spacedBy(10.dp) places a fixed 10 dp gap between adjacent children, so the two rows get
        // exactly one gap.
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    eventId = AN_EVENT_ID,
                    content = aTimelineItemImageContent()
                )
            )
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    eventId = AN_EVENT_ID,
                    content = aTimelineItemImageContent(caption = "A caption")
                )
            )
        }
    }
}

/**
 * Same two-row caption layout as the Invalid preview, but the entry is an UnrecoverableError.
 */
@PreviewsDayNight
@Composable
private fun NotFoundValidationImageCaptionPreview() {
    // The error value wraps an IllegalStateException with the message "Not found"; only this entry
    // differs from the Invalid caption preview.
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.UnrecoverableError(IllegalStateException("Not found"))))
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    eventId = AN_EVENT_ID,
                    content = aTimelineItemImageContent()
                )
            )
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    eventId = AN_EVENT_ID,
                    content = aTimelineItemImageContent(caption = "A caption")
                )
            )
        }
    }
}

/**
 * Three rows under an Invalid entry: a text event, then two image events on AN_EVENT_ID whose
 * replies differ.
 */
@PreviewsDayNight
@Composable
private fun InvalidValidationMixedColumnPreview() {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.Invalid))
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // No eventId is passed here, so this row takes the id that aTimelineItemEvent uses by
            // default rather than AN_EVENT_ID explicitly.
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    content = aTimelineItemTextContent(),
                    inReplyTo = inReplyToInvalidContent()
                )
            )
            // Rows two and three share AN_EVENT_ID and image content, so the inReplyTo value is
            // the only thing that differs between them.
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    eventId = AN_EVENT_ID,
                    content = aTimelineItemImageContent(),
                    inReplyTo = inReplyToInvalidContent()
                )
            )
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    eventId = AN_EVENT_ID,
                    content = aTimelineItemImageContent(),
                    inReplyTo = inReplyToTextContent()
                )
            )
        }
    }
}

/**
 * Same three rows as the Invalid mixed column, with an UnrecoverableError entry in place of
 * Invalid.
 */
@PreviewsDayNight
@Composable
private fun BoomValidationMixedColumnPreview() {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(AN_EVENT_ID to NoopContentValidationState(ContentValidationValue.UnrecoverableError(IllegalStateException("BOOM"))))
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    content = aTimelineItemTextContent(),
                    inReplyTo = inReplyToInvalidContent()
                )
            )
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    eventId = AN_EVENT_ID,
                    content = aTimelineItemImageContent(),
                    inReplyTo = inReplyToInvalidContent()
                )
            )
            ATimelineItemEventRow(
                event = aTimelineItemEvent(
                    eventId = AN_EVENT_ID,
                    content = aTimelineItemImageContent(),
                    inReplyTo = inReplyToTextContent()
                )
            )
        }
    }
}

/**
 * Per-item validation within one gallery event. Some items build their MediaSource with "invalid"
 * or "error" as the first argument, which are the same strings as two of the keys in the cache
 * map.
 */
@PreviewsDayNight
@Composable
private fun DefaultValidationGalleryPreview() {
    // Unlike NoopContentValidationState, this state receives a whole map, so a single event entry
    // can hold several values side by side.
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(
                AN_EVENT_ID to DefaultContentValidationState(
                    cache = mapOf(
                        "invalid" to ContentValidationValue.Invalid,
                        "error" to ContentValidationValue.UnrecoverableError(IllegalStateException("BOOM")),
                        "" to ContentValidationValue.Valid,
                    )
                )
            )
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        ATimelineItemEventRow(
            event = aTimelineItemEvent(
                eventId = AN_EVENT_ID,
                content = aTimelineItemGalleryContent(
                    items = listOf(
                        aGalleryItem(),
                        aGalleryItem(mediaSource = MediaSource("invalid", "{}")),
                        aGalleryItem(),
                        aGalleryItem(mediaSource = MediaSource("invalid", "{}")),
                        aGalleryItem(mediaSource = MediaSource("error", "{}")),
                        aGalleryItem(mediaSource = MediaSource("invalid", "{}")),
                        aGalleryItem(),
                    ),
                )
            )
        )
    }
}

/**
 * Uses the same DefaultContentValidationState map as the gallery preview, applied to attachments
 * content instead of gallery items.
 */
@PreviewsDayNight
@Composable
private fun DefaultValidationAttachmentsPreview() {
    val validationCache = remember {
        InMemoryEventContentValidationCache(
            mapOf(
                AN_EVENT_ID to DefaultContentValidationState(
                    cache = mapOf(
                        "invalid" to ContentValidationValue.Invalid,
                        "error" to ContentValidationValue.UnrecoverableError(IllegalStateException("BOOM")),
                        "" to ContentValidationValue.Valid,
                    )
                )
            )
        )
    }
    CompositionLocalProvider(
        LocalEventContentValidationState provides validationCache
    ) {
        ATimelineItemEventRow(
            event = aTimelineItemEvent(
                eventId = AN_EVENT_ID,
                content = aTimelineItemAttachmentsContent(
                    attachments = listOf(
                        anAttachmentItem(),
                        anAttachmentItem(mediaSource = MediaSource("invalid", "{}")),
                        anAttachmentItem(),
                        anAttachmentItem(),
                        anAttachmentItem(mediaSource = MediaSource("error", "{}")),
                        anAttachmentItem(mediaSource = MediaSource("invalid", "{}")),
                    ),
                )
            )
        )
    }
}
