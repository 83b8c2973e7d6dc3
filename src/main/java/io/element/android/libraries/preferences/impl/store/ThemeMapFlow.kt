/*
 * Adapts a preference snapshot flow into a flow of the stored theme string, emitting null whenever
 * no theme is saved.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThemeMapFlow(private val flow: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(ThemeMapCollector(collector))
    }
}
