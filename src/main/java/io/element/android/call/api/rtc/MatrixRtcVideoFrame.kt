package io.element.android.call.api.rtc

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

/**
 * One decoded I420 video frame. The planes are direct buffers on memory that the engine owns, so
 * they are only valid while the frame is held: the producer holds it while it is emitted, and a
 * reader that keeps it longer [retain]s it and later [release]s it. The last release frees it.
 *
 * @param rotationDegrees clockwise rotation to apply when displaying: 0, 90, 180 or 270.
 * @param timestampUs capture time in microseconds.
 * @param onFreed frees the engine's frame; run once, by the last release.
 */
class MatrixRtcVideoFrame(
    val width: Int,
    val height: Int,
    val rotationDegrees: Int,
    val timestampUs: Long,
    val dataY: ByteBuffer,
    val strideY: Int,
    val dataU: ByteBuffer,
    val strideU: Int,
    val dataV: ByteBuffer,
    val strideV: Int,
    private val onFreed: () -> Unit,
) {
    // The producer's hold counts as the first one.
    private val holds = AtomicInteger(1)

    /**
     * Takes one more hold on the frame; false when it was already freed, and then its planes must
     * not be read.
     */
    fun retain(): Boolean {
        while (true) {
            val count = holds.get()
            if (count == 0) return false
            if (holds.compareAndSet(count, count + 1)) return true
        }
    }

    /** Gives back one hold; the last one frees the frame. */
    fun release() {
        if (holds.decrementAndGet() == 0) onFreed()
    }
}
