package org.gallarel.rtc

/**
 * Receives the engine's log records.
 */
interface RtcLogSink {
    fun log(record: RtcLogRecord)

    companion object
}
