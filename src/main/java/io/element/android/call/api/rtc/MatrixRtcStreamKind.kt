package io.element.android.call.api.rtc

enum class MatrixRtcStreamKind {
    /**
     * Screen capture has its own video and audio kinds, separate from CAMERA and MICROPHONE.
     */
    MICROPHONE,

    CAMERA,

    /** Screen-capture video track. */
    SCREEN_SHARE,

    /** Audio track accompanying a screen-capture publish. */
    SCREEN_SHARE_AUDIO,

    DATA,
}
