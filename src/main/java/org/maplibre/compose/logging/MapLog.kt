package org.maplibre.compose.logging

import timber.log.Timber

/** Severity of a map log record. */
public enum class MapLogLevel { Debug, Info, Warn, Error }

/** Where a map log record comes from. */
public enum class MapLogSource { Library, NativeEngine }

/**
 * A logger for the map library. Every record goes through [MapLog.log], which hands it to Timber
 * under the record's tag.
 */
public open class MapLog(
    private val tag: String = "Map",
) {
    public fun d(throwable: Throwable? = null, message: () -> String): Unit = log(MapLogLevel.Debug, message, throwable, MapLogSource.Library, tag)

    public fun i(throwable: Throwable? = null, message: () -> String): Unit = log(MapLogLevel.Info, message, throwable, MapLogSource.Library, tag)

    public fun w(throwable: Throwable? = null, message: () -> String): Unit = log(MapLogLevel.Warn, message, throwable, MapLogSource.Library, tag)

    public fun e(throwable: Throwable? = null, message: () -> String): Unit = log(MapLogLevel.Error, message, throwable, MapLogSource.Library, tag)

    public companion object {
        /** Writes one record; [message] is only built when Timber has a tree to take it. */
        public fun log(
            level: MapLogLevel,
            message: () -> String,
            throwable: Throwable?,
            source: MapLogSource,
            tag: String?,
        ) {
            if (Timber.treeCount == 0) return
            val tree = Timber.tag(tag ?: source.name)
            val text = if (source == MapLogSource.NativeEngine) "[native] ${message()}" else message()
            when (level) {
                MapLogLevel.Debug -> tree.d(throwable, text)
                MapLogLevel.Info -> tree.i(throwable, text)
                MapLogLevel.Warn -> tree.w(throwable, text)
                MapLogLevel.Error -> tree.e(throwable, text)
            }
        }
    }
}
