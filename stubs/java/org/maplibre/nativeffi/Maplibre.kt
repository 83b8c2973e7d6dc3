/*
 * Stand-in for the native map renderer's Kotlin binding (org.maplibre.nativeffi), which no
 * registry serves and which needs a native library. It holds only the members that the map library
 * calls and does the plain work from what the calls carry: runtimes with a cache path, maps whose
 * camera and style change as commands say, blank frames, queries answered from the features added
 * to the style, offline regions kept in the cache path, and log records passed to the callback. It
 * draws nothing and fetches nothing from the network.
 */
package org.maplibre.nativeffi

import org.maplibre.nativeffi.log.LogCallback
import org.maplibre.nativeffi.log.LogEvent
import org.maplibre.nativeffi.log.LogRecord
import org.maplibre.nativeffi.log.LogSeverity

/** Process-wide entry points of the renderer. */
public object Maplibre {
    @Volatile private var logCallback: LogCallback? = null

    /** Installs the callback that receives every log record; null removes it. */
    public fun setLogCallback(callback: LogCallback?) {
        logCallback = callback
    }

    /** Hands one record to the installed callback; records are dropped while none is installed. */
    internal fun log(severity: LogSeverity, event: LogEvent, message: String, code: Long = -1) {
        logCallback?.onLog(LogRecord(severity, code, message, event))
    }
}
