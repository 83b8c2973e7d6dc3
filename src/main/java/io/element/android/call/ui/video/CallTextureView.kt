package io.element.android.call.ui.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.view.TextureView
import livekit.org.webrtc.VideoFrame
import kotlin.math.max

/**
 * A [TextureView] that draws video frames in software: each frame's I420 planes are converted to
 * an ARGB bitmap (BT.601, limited range), which is drawn over the view rotated by the frame's
 * rotation, mirrored when asked, and scaled to cover the view, centred. The last frame is kept, so
 * it can be drawn again when the view is resized or the mirroring changes. Frames may come from any
 * thread; the callbacks run on the main thread.
 */
class CallTextureView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener {
    private var onResized: () -> Unit = {}
    private var onFirstFrame: () -> Unit = {}
    private var isMirrored = false
    private var bitmap: Bitmap? = null
    private var pixels = IntArray(0)
    private var rotationDegrees = 0
    private var hasDrawn = false
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val transform = Matrix()

    init {
        surfaceTextureListener = this
        isOpaque = false
    }

    fun setOnResized(listener: () -> Unit) {
        onResized = listener
    }

    fun setOnFirstFrame(listener: () -> Unit) {
        onFirstFrame = listener
    }

    fun setMirror(mirror: Boolean) {
        synchronized(this) {
            if (isMirrored == mirror) return
            isMirrored = mirror
        }
        redraw()
    }

    /** Converts [frame] and draws it; the caller keeps its own reference to the frame. */
    fun onFrame(frame: VideoFrame) {
        val i420 = frame.buffer.toI420() ?: return
        try {
            synchronized(this) {
                val width = i420.width
                val height = i420.height
                if (pixels.size != width * height) pixels = IntArray(width * height)
                val dataY = i420.dataY
                val dataU = i420.dataU
                val dataV = i420.dataV
                for (row in 0 until height) {
                    for (column in 0 until width) {
                        val y = 298 * max((dataY.get(row * i420.strideY + column).toInt() and 0xff) - 16, 0)
                        val chroma = (row / 2) * i420.strideU + column / 2
                        val u = (dataU.get(chroma).toInt() and 0xff) - 128
                        val v = (dataV.get((row / 2) * i420.strideV + column / 2).toInt() and 0xff) - 128
                        pixels[row * width + column] = Color.rgb(
                            ((y + 409 * v + 128) shr 8).coerceIn(0, 255),
                            ((y - 100 * u - 208 * v + 128) shr 8).coerceIn(0, 255),
                            ((y + 516 * u + 128) shr 8).coerceIn(0, 255),
                        )
                    }
                }
                val target = bitmap?.takeIf { it.width == width && it.height == height }
                    ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap = it }
                target.setPixels(pixels, 0, width, 0, 0, width, height)
                rotationDegrees = frame.rotation
                draw()
            }
        } finally {
            i420.release()
        }
    }

    /** Draws the last frame again. */
    fun redraw() {
        synchronized(this) { draw() }
    }

    private fun draw() {
        val source = bitmap ?: return
        val canvas = lockCanvas() ?: return
        try {
            val quarterTurn = rotationDegrees % 180 != 0
            val shownWidth = if (quarterTurn) source.height else source.width
            val shownHeight = if (quarterTurn) source.width else source.height
            val scale = max(width.toFloat() / shownWidth, height.toFloat() / shownHeight)
            transform.reset()
            transform.postTranslate(-source.width / 2f, -source.height / 2f)
            transform.postRotate(rotationDegrees.toFloat())
            transform.postScale(if (isMirrored) -scale else scale, scale)
            transform.postTranslate(width / 2f, height / 2f)
            canvas.drawColor(Color.BLACK)
            canvas.drawBitmap(source, transform, paint)
        } finally {
            unlockCanvasAndPost(canvas)
        }
        if (!hasDrawn) {
            hasDrawn = true
            post { onFirstFrame() }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = redraw()

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = onResized()

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
