/*
 * Five log levels, declared in order from ERROR to TRACE.
 */
package io.element.android.call.api.rtc

enum class MatrixRtcLogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE,
}
