package org.maplibre.compose.camera.internal

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.height
import androidx.compose.ui.unit.width
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.spatialk.geojson.BoundingBox
import org.maplibre.spatialk.geojson.Position

/**
 * Resolve box-zoom corners into a [BoxZoomFit], or null when:
 *
 * - the rect has an edge shorter than 8 dp;
 * - any rect edge is non-finite;
 * - a corner cannot be projected, or projects to a non-finite position.
 *
 * Each longitude is unwrapped against the camera center so a straddled antimeridian yields
 * a short span instead of a world-wide one. The camera's bearing and pitch are kept.
 */
internal fun boxZoomFit(rect: DpRect, camera: CameraPosition, project: (DpOffset) -> Position?): BoxZoomFit? {
    if (rect.width < 8.dp || rect.height < 8.dp) return null

    val corners = listOf(
        rect.left, rect.top, rect.right, rect.bottom,
    )
    if (corners.any { !it.value.isFinite() }) return null

    val offsets = listOf(
        DpOffset(rect.left, rect.top),
        DpOffset(rect.right, rect.top),
        DpOffset(rect.right, rect.bottom),
        DpOffset(rect.left, rect.bottom),
    )

    // Infinite seeds let the first corner set every bound; once all four corners pass, every bound
    // is finite.
    var west = Double.POSITIVE_INFINITY
    var east = Double.NEGATIVE_INFINITY
    var south = Double.POSITIVE_INFINITY
    var north = Double.NEGATIVE_INFINITY
    // All four corners count, since under bearing or pitch any of them can hold an extreme.
    for (offset in offsets) {
        val corner = project(offset) ?: return null
        // Rejects infinite and NaN coordinates.
        if (!(abs(corner.longitude) <= Double.MAX_VALUE && abs(corner.latitude) <= Double.MAX_VALUE)) return null
        // E.g. center 170, corner -175: round(345 / 360) = 1, so the corner becomes 185 and the
        // span is 170..185, not -175..170.
        val unwrapped = corner.longitude + round((camera.center.longitude - corner.longitude) / 360.0) * 360.0
        west = min(west, unwrapped)
        east = max(east, unwrapped)
        south = min(south, corner.latitude)
        north = max(north, corner.latitude)
    }

    return BoxZoomFit(
        bounds = BoundingBox(southwest = Position(longitude = west, latitude = south), northeast = Position(longitude = east, latitude = north)),
        bearing = camera.bearing,
        pitch = camera.pitch,
    )
}
