package io.element.android.call.api.rtc

/**
 * How much of the MatrixRTC engine's log is kept: records up to [level], from the targets that
 * [filter] names (all when empty).
 */
data class MatrixRtcLoggingConfiguration(
    val level: MatrixRtcLogLevel = MatrixRtcLogLevel.INFO,
    val filter: String = "",
)
