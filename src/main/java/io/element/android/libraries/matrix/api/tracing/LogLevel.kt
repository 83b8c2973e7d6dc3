package io.element.android.libraries.matrix.api.tracing

/**
 * How much the SDK's tracing logs, from errors only to everything.
 */
enum class LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE,
}
