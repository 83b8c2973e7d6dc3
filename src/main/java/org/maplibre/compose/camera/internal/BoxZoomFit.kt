package org.maplibre.compose.camera.internal

import org.maplibre.spatialk.geojson.BoundingBox

/**
 * A fit derived from a box-zoom drag rectangle: the bounding box of the projected dragged
 * region, together with the camera's bearing and pitch.
 */
internal data class BoxZoomFit(
    val bounds: BoundingBox,
    val bearing: Double,
    val pitch: Double,
)
