/*
 * Adapts a preference snapshot flow into a flow of MediaPreviewValue, emitting null when no value
 * is stored.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TimelineMediaPreviewValueMapFlow(private val flow: Flow<Preferences>) : Flow<MediaPreviewValue?> {
    override suspend fun collect(collector: FlowCollector<MediaPreviewValue?>) {
        // Each snapshot's stored name is turned into the enum constant with the same name before
        // it reaches the downstream collector.
        flow.collect(TimelineMediaPreviewValueMapCollector(collector))
    }
}
