package org.maplibre.compose.mlnffi

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.map.MapExtent
import org.maplibre.compose.map.MapRenderBackend
import org.maplibre.nativeffi.render.OpenGLClientApi
import org.maplibre.nativeffi.render.OpenGLContextOwnership

/** The handles of a Vulkan context that a map may render with. */
public data class VulkanContextHandles(
    val instance: Long,
    val physicalDevice: Long,
    val device: Long,
    val graphicsQueue: Long,
    val graphicsQueueFamilyIndex: Int,
    val getInstanceProcAddr: Long,
    val getDeviceProcAddr: Long,
)

/** The handles of an OpenGL context that a map may render with. */
public sealed interface OpenGlContextHandles {
    public val shareContext: Long
    public val getProcAddress: Long
    public val ownership: OpenGLContextOwnership
}

public data class EglContextHandles(
    val display: Long,
    val config: Long,
    override val shareContext: Long,
    override val getProcAddress: Long,
    val clientApi: OpenGLClientApi = OpenGLClientApi.UNSPECIFIED,
    override val ownership: OpenGLContextOwnership = OpenGLContextOwnership.SHARED,
) : OpenGlContextHandles

public data class WglContextHandles(
    val deviceContext: Long,
    override val shareContext: Long,
    override val getProcAddress: Long,
    override val ownership: OpenGLContextOwnership = OpenGLContextOwnership.SHARED,
) : OpenGlContextHandles

/** The backend that the engine renders with and the one that the frames are shown with. */
internal data class RenderBackendPair(val engine: MapRenderBackend, val presentation: MapRenderBackend)

/** A render target: the pixels of one frame. */
internal class MlnFfiRenderTarget(val width: Int, val height: Int) {
    private val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val image: ImageBitmap = bitmap.asImageBitmap()

    fun write(pixels: IntArray) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}

internal sealed interface MlnFfiMapFrameAcquisition {
    data class Acquired(val frame: MlnFfiMapFrame) : MlnFfiMapFrameAcquisition

    /** No target is free now; the caller tries again on a later frame. */
    data object Unavailable : MlnFfiMapFrameAcquisition
}

/** Where a frame is drawn, in the draw scope's pixels. */
internal data class MlnFfiMapDestination(val topLeft: Offset, val size: Size)

/** The camera that a rendered frame shows. */
internal data class MlnFfiMapFrameProjection(val camera: CameraPosition)

/**
 * A host whose targets are bitmaps in memory: frames are made on the engine's thread and drawn
 * into the Compose draw scope. A target is reused once the frame shown before it is released.
 */
internal class MlnFfiBitmapHost(override val backends: RenderBackendPair) : MlnFfiMapHost {
    private val free = ArrayDeque<MlnFfiRenderTarget>()

    override fun acquireFrame(extent: MapExtent): MlnFfiMapFrameAcquisition =
        synchronized(free) {
            val target = free.removeFirstOrNull()?.takeIf { it.width == extent.width && it.height == extent.height }
            MlnFfiMapFrameAcquisition.Acquired(MlnFfiMapFrame(target ?: MlnFfiRenderTarget(extent.width, extent.height)))
        }

    override fun releaseFrame(frame: MlnFfiMapFrame) {
        synchronized(free) { free.addLast(frame.target) }
    }

    override fun draw(scope: DrawScope, target: MlnFfiRenderTarget, destination: MlnFfiMapDestination): Boolean {
        scope.drawImage(
            target.image,
            dstOffset = IntOffset(destination.topLeft.x.toInt(), destination.topLeft.y.toInt()),
            dstSize = IntSize(destination.size.width.toInt(), destination.size.height.toInt()),
        )
        return true
    }

    override fun close() {
        synchronized(free) { free.clear() }
    }
}
