package org.gallarel.rtc

/**
 * One log record of the engine.
 */
data class RtcLogRecord(
    var level: RtcLogLevel,
    var target: String,
    var message: String,
    var timestampMs: ULong,
    var thread: String,
    var file: String?,
    var line: UInt?,
) {
    companion object
}
