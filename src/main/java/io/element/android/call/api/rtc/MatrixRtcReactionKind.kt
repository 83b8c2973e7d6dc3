package io.element.android.call.api.rtc

/**
 * A kind of reaction. [name] identifies the reaction; [emoji] is what the UI
 * renders.
 */
data class MatrixRtcReactionKind(
    val name: String,
    val emoji: String,
)
