package org.maplibre.compose.camera

import org.maplibre.compose.util.DpPadding
import org.maplibre.spatialk.geojson.Position

/** Where the camera looks: angles in degrees, padding in dp. */
public data class CameraPosition(
    val center: Position = Position(0.0, 0.0),
    val zoom: Double = 1.0,
    val bearing: Double = 0.0,
    val pitch: Double = 0.0,
    val padding: DpPadding = DpPadding(),
)

/** How a camera move is animated. */
public data class CameraAnimation(val durationMillis: Long = 300L)
