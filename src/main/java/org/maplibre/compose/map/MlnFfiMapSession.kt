package org.maplibre.compose.map

import org.maplibre.nativeffi.map.ProjectionModeOptions
import org.maplibre.nativeffi.map.TileOptions
import org.maplibre.nativeffi.runtime.RuntimeEventMask

/**
 * Flags are combined with +, so every runtime event type handled here must have its flag in this
 * one mask.
 */
internal val HandledMapEvents: RuntimeEventMask =
    RuntimeEventMask.MAP_RENDER_UPDATE_AVAILABLE +
        RuntimeEventMask.MAP_STYLE_LOADED +
        RuntimeEventMask.MAP_IDLE +
        RuntimeEventMask.MAP_LOADING_FAILED +
        RuntimeEventMask.MAP_CAMERA_WILL_CHANGE +
        RuntimeEventMask.MAP_CAMERA_IS_CHANGING +
        RuntimeEventMask.MAP_CAMERA_DID_CHANGE +
        RuntimeEventMask.MAP_CAMERA_TRANSITION_FINISHED +
        RuntimeEventMask.MAP_RENDER_ERROR +
        RuntimeEventMask.MAP_RENDER_FRAME_FINISHED +
        RuntimeEventMask.MAP_STYLE_IMAGE_MISSING

private const val MinPitchDegrees = 0.0

private const val MaxPitchDegrees = 60.0

private fun TileLodOptions.toFfi(): TileOptions = algorithm.toFfi()

private fun CameraProjection.toFfi(): ProjectionModeOptions =
    ProjectionModeOptions().also { options ->
        when (this) {
            // Perspective leaves xSkew and ySkew at their ProjectionModeOptions defaults; only the
            // axonometric branch copies them.
            CameraProjection.Perspective -> options.axonometric = false
            is CameraProjection.Axonometric -> {
                options.axonometric = true
                options.xSkew = xSkew
                options.ySkew = ySkew
            }
        }
    }
