package org.maplibre.compose.map

/** A map's size in logical pixels and the density that turns it into physical pixels. */
public data class MapExtent(val width: Int, val height: Int, val density: Float) {
    val physicalWidth: Int
        get() = (width * density).toInt().coerceAtLeast(1)

    val physicalHeight: Int
        get() = (height * density).toInt().coerceAtLeast(1)

    public companion object {
        public fun fromLogical(width: Int, height: Int, density: Float): MapExtent {
            require(width > 0 && height > 0) { "The map extent must not be empty, was $width x $height" }
            require(density > 0f && density.isFinite()) { "The density must be positive, was $density" }
            return MapExtent(width, height, density)
        }
    }
}
