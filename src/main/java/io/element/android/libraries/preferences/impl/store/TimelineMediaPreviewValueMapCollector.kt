package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a Flow<Preferences> to a Flow<MediaPreviewValue?>, returning the
 * persisted media preview value or null if the value is not set.
 */
internal class TimelineMediaPreviewValueMapCollector(
    private val collector: FlowCollector<MediaPreviewValue?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val previewValueName = value[timelineMediaPreviewValueKey]
        // The stored name must match a MediaPreviewValue constant exactly. Otherwise valueOf
        // throws IllegalArgumentException and collection ends.
        val previewValue = previewValueName?.let { MediaPreviewValue.valueOf(it) }
        collector.emit(previewValue)
    }
}
