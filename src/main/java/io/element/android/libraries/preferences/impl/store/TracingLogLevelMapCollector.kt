package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import io.element.android.libraries.matrix.api.tracing.LogLevel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a Flow<Preferences> to a Flow<LogLevel>, returning the
 * persisted log level, or the default log level if the log level key is not present.
 */
internal class TracingLogLevelMapCollector(
    private val collector: FlowCollector<LogLevel?>,
    private val store: DefaultAppPreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val levelName = value[logLevelKey]
        val level = levelName?.let {
            // Only an absent key falls back to the build default. An unknown stored name makes
            // valueOf throw instead of falling back.
            LogLevel.valueOf(levelName)
        } ?: defaultLogLevel(store.buildMeta)
        collector.emit(level)
    }
}
