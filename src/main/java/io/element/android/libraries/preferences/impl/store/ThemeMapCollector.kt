package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a Flow<Preferences> to a Flow<String?>, returning the
 * persisted theme, or null if the theme is not set.
 */
internal class ThemeMapCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // This emits on every preferences change, even when the theme itself did not change,
        // because nothing here drops repeats.
        collector.emit(value[themeKey])
    }
}
