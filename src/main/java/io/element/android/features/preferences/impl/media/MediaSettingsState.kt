/*
 * State and events of the media settings screen: the view reads the current value and sends the
 * user's choices through eventSink.
 */
package io.element.android.features.preferences.impl.media

import io.element.android.libraries.matrix.api.media.MediaPreviewValue

data class MediaSettingsState(
    /** Where the timeline previews media. */
    val mediaPreviewValue: MediaPreviewValue,
    val eventSink: (MediaSettingsEvent) -> Unit,
)

sealed interface MediaSettingsEvent {
    /**
     * Asks the presenter to store value as the new preference.
     */
    data class SetMediaPreviewValue(val value: MediaPreviewValue) : MediaSettingsEvent
}
