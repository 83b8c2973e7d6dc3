package io.element.android.call.ui

import androidx.compose.ui.geometry.Offset

/**
 * Scale/offset transform applied to a video.
 */
data class VideoTransform(val scale: Float, val offset: Offset) {
    companion object {
        /**
         * Identity: scale 1 with zero offset leaves the video unchanged.
         */
        val None = VideoTransform(scale = 1f, offset = Offset.Zero)
    }
}
