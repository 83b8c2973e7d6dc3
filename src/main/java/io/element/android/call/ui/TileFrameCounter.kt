package io.element.android.call.ui

/**
 * Counts the frames a video renders, keeping the latest frame's pixel size too.
 *
 * [onFrame] and [sample] are synchronized so they can be called from different threads.
 */
class TileFrameCounter {
    @Volatile private var frames: Int = 0
    /**
     * Zero until the first frame arrives.
     */
    @Volatile private var lastWidth: Int = 0
    @Volatile private var lastHeight: Int = 0

    /** Counts one rendered frame and keeps its size. */
    @Synchronized
    fun onFrame(width: Int, height: Int) {
        frames += 1
        lastWidth = width
        lastHeight = height
    }

    /**
     * Returns the frames rendered since the previous call together with the latest frame size,
     * and resets the count so the next call measures only the new window.
     */
    @Synchronized
    fun sample(): FrameSample {
        val window = frames
        frames = 0
        // The size is never reset, so an idle window reports zero frames with the last known size.
        return FrameSample(window, lastWidth, lastHeight)
    }
}
