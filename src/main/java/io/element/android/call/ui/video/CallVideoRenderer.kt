package io.element.android.call.ui.video

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.ui.TileFrameCounter
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import livekit.org.webrtc.JavaI420Buffer
import livekit.org.webrtc.VideoFrame
import timber.log.Timber
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

private const val NANOS_PER_MICRO = 1_000L

/**
 * Renders a [Flow] of [MatrixRtcVideoFrame]s into a [CallTextureView].
 *
 * Once the [CallTextureView] is attached, [frames] is collected on
 * [Dispatchers.Default] and every frame is rendered inline on the collector.
 *
 * @param isMirrored whether to horizontally flip frames.
 * @param frameCounter optional hook receiving the dimensions of every frame.
 * @param onVideoSizeChange optional hook fired, on the composition's context,
 *   whenever the displayed video size (rotation applied) changes.
 * @param fit in `[0.0, 1.0]`: `0.0` fills whatever [modifier] offers, `1.0`
 *   snaps to the aspect-preserving contained size once the video size is
 *   known, and values in between blend linearly per axis.
 * @param onFirstFrame optional hook fired when the view reports its first
 *   rendered frame.
 */
@Composable
@Suppress("ComposeParameterOrder")
fun CallVideoRenderer(
    frames: Flow<MatrixRtcVideoFrame>,
    isMirrored: Boolean,
    modifier: Modifier = Modifier,
    frameCounter: TileFrameCounter? = null,
    onVideoSizeChange: ((IntSize) -> Unit)? = null,
    fit: Float = 0f,
    onFirstFrame: (() -> Unit)? = null,
) {
    // The effects and the view factory outlive recompositions, so they read the latest lambda
    // without restarting.
    val currentOnFirstFrame by rememberUpdatedState(onFirstFrame)
    if (LocalInspectionMode.current) {
        // Previews can't host the real video view: show a labeled placeholder instead.
        LaunchedEffect(Unit) { currentOnFirstFrame?.invoke() }
        Box(modifier, contentAlignment = Alignment.Center) {
            Text(
                text = "video",
                color = ElementCallTheme.colors.textSecondary,
                style = ElementCallTheme.typography.bodyXsRegular,
            )
        }
        return
    }
    val handle = remember { RendererHandle() }
    val isAttached = remember { mutableStateOf(false) }
    val currentOnVideoSizeChange by rememberUpdatedState(onVideoSizeChange)
    val videoSize = remember { mutableStateOf(IntSize.Zero) }

    // Collection only starts once the view exists, and restarts for a new flow.
    LaunchedEffect(isAttached.value, frames) {
        if (!isAttached.value) return@LaunchedEffect
        var lastVideoSize = IntSize.Zero
        // Captured before switching to Default so size updates and the callback run back on the
        // composition's context, not the collector's thread.
        val composeCoroutineContext = coroutineContext
        withContext(Dispatchers.Default) {
            frames.collect { frame ->
                frameCounter?.onFrame(frame.width, frame.height)
                val currentSize = frame.displayedSize()
                // lastVideoSize restarts at Zero on every collection, so the first non-zero frame
                // size is always reported after a restart.
                if (currentSize != lastVideoSize) {
                    lastVideoSize = currentSize
                    withContext(composeCoroutineContext) {
                        // The size is published before this frame renders, so layout can pick up
                        // the new aspect without waiting for the next frame.
                        videoSize.value = currentSize
                        currentOnVideoSizeChange?.invoke(currentSize)
                    }
                }
                handle.render(frame)
            }
        }
    }

    val videoModifier = modifier.fitVideo(fit, videoSize.value)
    AndroidView(
        modifier = videoModifier,
        factory = { context ->
            CallTextureView(context).also { view ->
                handle.attach(view)
                view.setOnResized { handle.rerender() }
                view.setOnFirstFrame { currentOnFirstFrame?.invoke() }
                // Set last, after the handle holds the view, because flipping this key is what
                // starts collection.
                isAttached.value = true
            }
        },
        update = { view ->
            view.setMirror(isMirrored)
        },
        onRelease = { handle.release() },
    )
}

/**
 * Renders one [frame] onto this view, wrapping its planes in a single-use
 * [VideoFrame] that releases the source frame once it's no longer needed.
 */
internal fun CallTextureView.render(frame: MatrixRtcVideoFrame) {
    // This retain is balanced by the wrapper's release callback, so the source frame stays alive
    // while the view holds the wrapper.
    if (!frame.retain()) {
        // The frame was already released by its owner: drop it.
        Timber.w("MatrixRTC: dropped a video frame that was already released - something is buffering past its release")
        return
    }
    val normalizedVideoBits = JavaI420Buffer.wrap(
        frame.width,
        frame.height,
        frame.dataY,
        frame.strideY,
        frame.dataU,
        frame.strideU,
        frame.dataV,
        frame.strideV,
        { frame.release() },
    )
    val videoFrame = VideoFrame(
        normalizedVideoBits,
        frame.rotationDegrees,
        frame.timestampUs * NANOS_PER_MICRO,
    )
    try {
        onFrame(videoFrame)
    } finally {
        // Drops only this function's reference, even if onFrame throws; the source frame is
        // released once every holder of the wrapper has released it.
        videoFrame.release()
    }
}

// Shrinks the view towards the aspect-preserving contained size of [videoSize] by [fit], centered in the box.
private fun Modifier.fitVideo(fit: Float, videoSize: IntSize): Modifier = layout { measurable, constraints ->
    val maxW = constraints.maxWidth
    val maxH = constraints.maxHeight
    // The fit only applies when both video dimensions are known and both axes
    // are bounded; otherwise the view is measured with the incoming constraints.
    val canFit = fit > 0f && videoSize.width > 0 && videoSize.height > 0 &&
        constraints.hasBoundedWidth && constraints.hasBoundedHeight
    if (!canFit) {
        val p = measurable.measure(constraints)
        return@layout layout(p.width, p.height) { p.place(0, 0) }
    }
    // Worked example: a 1000x1000 box and 1920x1080 video give scale 0.5208 and a contained size
    // of 1000x562.5; fit 0.5 gives h = 1000 + (562.5 - 1000) * 0.5 = 781.
    val scale = min(maxW.toFloat() / videoSize.width, maxH.toFloat() / videoSize.height)
    val containedW = videoSize.width * scale
    val containedH = videoSize.height * scale
    // Rounding can push past the box, so the result is clamped to it.
    val w = (maxW + (containedW - maxW) * fit).roundToInt().coerceIn(0, maxW)
    val h = (maxH + (containedH - maxH) * fit).roundToInt().coerceIn(0, maxH)
    val p = measurable.measure(Constraints.fixed(w, h))
    // Always reports the full box size and centers the shrunken view, e.g. at y = (1000 - 781) / 2
    // = 109.
    layout(maxW, maxH) { p.place((maxW - w) / 2, (maxH - h) / 2) }
}

internal fun MatrixRtcVideoFrame.displayedSize(): IntSize {
    // A quarter turn swaps the axes, e.g. 640x480 at 90 degrees displays as 480x640.
    return if (rotationDegrees % 180 == 0) {
        IntSize(width, height)
    } else {
        IntSize(height, width)
    }
}
