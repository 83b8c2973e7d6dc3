package org.maplibre.compose.mlnffi

import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.logging.MapLogSource
import org.maplibre.nativeffi.Maplibre
import org.maplibre.nativeffi.log.LogCallback
import org.maplibre.nativeffi.log.LogRecord

/**
 * Process-wide bridge from the native log callback into the public [MapLog] registry.
 */
internal object MlnFfiLogBridge {
    private val lock = MlnFfiLock()

    // Guarded by [lock]; the callback itself is process-wide, so install exactly once.
    private var installed = false

    /**
     * Installs the callback once. Later calls do nothing; there is no uninstall.
     */
    fun ensureInstalled() {
        lock.lock()
        try {
            // Returning here still runs the finally block, so the lock is always released.
            if (installed) return
            Maplibre.setLogCallback(LogCallback(::forward))
            // Set only after setLogCallback returns, so if it throws, a later call tries again.
            installed = true
        } finally {
            lock.unlock()
        }
    }

    /**
     * Logs one native record; the tag is the record's [LogRecord.event] category and a
     * non-negative code is appended to the message.
     * Returns true so delivery continues.
     */
    private fun forward(record: LogRecord): Boolean {
        val level = record.severity.toMapLogLevel()
        // The code suffix is built inside the lambda, so it is formatted only if the lambda runs.
        // Negative codes are left off.
        MapLog.log(
            level = level,
            message = {
                if (record.code >= 0) "${record.message} (code ${record.code})" else record.message
            },
            throwable = null,
            source = MapLogSource.NativeEngine,
            tag = record.event.categoryName(),
        )
        return true
    }
}
