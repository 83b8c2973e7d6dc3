package org.gallarel.rtc

/**
 * Whether a call is made with audio only or with video.
 */
enum class FfiCallIntent {
    /**
     * Ordinals follow declaration order (AUDIO 0, VIDEO 1); reordering changes them.
     */
    AUDIO,

    VIDEO;

    companion object
}
