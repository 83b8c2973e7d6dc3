package io.element.android.call.api.rtc

/** Why decrypting a frame failed. */
enum class MatrixRtcUnableToDecrypt {
    /** No key is available for the stream. */
    MISSING_KEY,

    /** A key is present but the frame wouldn't decrypt with it. */
    BAD_KEY,

    /** The stream is not encrypted. */
    NOT_ENCRYPTED,
}
