package org.maplibre.compose.mlnffi

import androidx.compose.ui.graphics.drawscope.DrawScope
import org.maplibre.compose.map.MapExtent

/** Platform-owned resources required to present engine-frozen targets. */
internal interface MlnFfiMapHost : AutoCloseable {
    /** The render backends used by this host. */
    val backends: RenderBackendPair

    /** Synchronizes the renderer's size with [extent]; does nothing by default. */
    fun resize(extent: MapExtent) {}

    /** Runs producer work for an already acquired frame; by default runs [action] directly. */
    fun <T> withProducerAccess(
        frame: MlnFfiMapFrame,
        action: () -> T,
    ): T = action()

    /** Called once producer work for [frame] is done; does nothing by default. */
    fun completeProducerAccess(frame: MlnFfiMapFrame) {}

    /** Releases the resources carried by [frame]; does nothing by default. */
    fun releaseFrame(frame: MlnFfiMapFrame) {}

    /**
     * By default runs [action] on the calling thread, with no extra synchronization.
     */
    fun <T> withRendererAccess(action: () -> T): T = action()

    /**
     * By default [action] runs synchronously before this returns, and the result is always true.
     */
    fun enqueueRenderer(action: () -> Unit): Boolean {
        action()
        return true
    }

    /** Acquires a frame for the given [extent]. */
    fun acquireFrame(extent: MapExtent): MlnFfiMapFrameAcquisition

    /** Draws [target] into [destination] within [scope]; returns whether it was drawn. */
    fun draw(
        scope: DrawScope,
        target: MlnFfiRenderTarget,
        destination: MlnFfiMapDestination,
    ): Boolean
}
