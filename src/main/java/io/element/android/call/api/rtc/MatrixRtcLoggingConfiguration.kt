package io.element.android.call.api.rtc

/** How much of the MatrixRTC engine's log is kept: the records up to [level]. */
data class MatrixRtcLoggingConfiguration(
    val level: MatrixRtcLogLevel = MatrixRtcLogLevel.INFO,
)
