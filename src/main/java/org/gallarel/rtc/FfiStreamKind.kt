package org.gallarel.rtc

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinals.
 */
enum class FfiStreamKind {
    /** Microphone audio. */
    MICROPHONE,
    /** Camera video. */
    CAMERA,
    /** Screen-sharing video. */
    SCREEN_SHARE,
    /** Screen-sharing audio. */
    SCREEN_SHARE_AUDIO,
    /** Arbitrary data. */
    DATA;

    companion object
}
