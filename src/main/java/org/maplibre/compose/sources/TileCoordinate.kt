/*
 * Validates a tile address once, when it is built, and works out its map bounds again on each read
 * of bounds from the tile's edges, using 2^zoom tiles per axis.
 */
package org.maplibre.compose.sources

import kotlin.math.pow
import org.maplibre.spatialk.geojson.BoundingBox
import org.maplibre.spatialk.geojson.Position

/**
 * One MapLibre tile address in Web Mercator tile space.
 *
 * The coordinate uses a top-left tile origin: x increases eastward and y increases southward.
 */
public data class TileCoordinate(
    public val zoomLevel: Int,
    public val x: Long,
    public val y: Long,
) {
    init {
        require(zoomLevel in MinZoom..MaxZoom) {
            "zoomLevel must be within $MinZoom..$MaxZoom, was $zoomLevel"
        }
        // Shifting a Long keeps zoom 32 valid, since 1L shl 32 is 4294967296; at zoom 2 the count
        // is 4, so x and y must each lie in 0..3.
        val tileCount = 1L shl zoomLevel
        require(x in 0L until tileCount) { "x must be within 0 until $tileCount at zoom $zoomLevel, was $x" }
        require(y in 0L until tileCount) { "y must be within 0 until $tileCount at zoom $zoomLevel, was $y" }
    }

    public val bounds: BoundingBox
        get() {
            val tileCount = 2.0.pow(zoomLevel)
            // Because y grows southward, the south edge sits at row y + 1 and the north edge at
            // row y.
            return BoundingBox(
                southwest = Position(longitudeAt(x, tileCount), latitudeAt(y + 1L, tileCount)),
                northeast = Position(longitudeAt(x + 1L, tileCount), latitudeAt(y, tileCount)),
            )
        }

    private companion object {
        private const val MinZoom: Int = 0

        private const val MaxZoom: Int = 32
    }
}
