package io.element.android.call.api.rtc

/**
 * A video send codec.
 */
enum class MatrixRtcVideoCodec {
    /**
     * Resolved to [autoCodec].
     */
    AUTO,

    VP8,
    H264,
    VP9,
    AV1;

    /**
     * AUTO resolves to autoCodec, which is concrete (VP8), never AUTO itself.
     */
    companion object {
        /** Current resolution of [AUTO]. */
        val autoCodec: MatrixRtcVideoCodec = VP8
    }
}
