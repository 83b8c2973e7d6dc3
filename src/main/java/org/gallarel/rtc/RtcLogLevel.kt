package org.gallarel.rtc

/**
 * Log levels from most to least severe. The wire value is the ordinal plus one.
 */
enum class RtcLogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE,
    ;
    companion object
}
