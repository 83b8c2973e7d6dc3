package org.gallarel.rtc

/**
 * Which records the engine logs, and whether it also writes them to the system log.
 */
data class RtcLogConfig(
    var level: RtcLogLevel,
    var filter: String,
    var writeToSystem: Boolean,
) {
    companion object
}
