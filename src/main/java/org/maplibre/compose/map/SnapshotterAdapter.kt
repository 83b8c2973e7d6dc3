/*
 * Lists the steps a snapshot renderer provides: checking a request, preparing a base style,
 * applying a style revision, capturing a bitmap, cancelling a capture and closing.
 */
package org.maplibre.compose.map

import androidx.compose.ui.graphics.ImageBitmap
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.StyleSnapshot

/**
 * Renderer-owned request validation and low-level capture operations.
 */
internal interface SnapshotterAdapter {
    /**
     * The default body accepts every request, so only renderers with limits of their own need to
     * override it.
     */
    fun validate(request: MapSnapshotRequest) = Unit

    suspend fun prepare(
        baseStyle: BaseStyle,
        baseStyleRevision: Long,
        request: MapSnapshotRequest,
    ): SnapshotPreparation

    suspend fun apply(revision: StyleSnapshot)

    /**
     * Captures an image for [request].
     */
    suspend fun capture(request: MapSnapshotRequest): ImageBitmap

    suspend fun cancelActiveCapture(): SnapshotterEngineDisposition

    suspend fun close()
}
