package io.element.android.call.api.audio

/**
 * Coordinates call audio with other media.
 */
interface AudioFocus {
    /** Requests call audio ownership; [onFocusLost] is the callback for losing it. */
    fun requestAudioFocus(onFocusLost: () -> Unit)

    /**
     * Gives up the ownership taken by requestAudioFocus.
     */
    fun releaseAudioFocus()
}
