/* Stand-in for the renderer's log types; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.log

public enum class LogSeverity { DEBUG, INFO, WARNING, ERROR }

public enum class LogEvent { GENERAL, SETUP, STYLE, DATABASE, RENDER, OFFLINE }

public class LogRecord(
    public val severity: LogSeverity,
    public val code: Long,
    public val message: String,
    public val event: LogEvent,
)

/** Receives log records; returning false asks the renderer to log the record itself. */
public fun interface LogCallback {
    public fun onLog(record: LogRecord): Boolean
}
