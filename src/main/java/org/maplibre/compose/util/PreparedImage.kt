package org.maplibre.compose.util

import androidx.compose.ui.graphics.ImageBitmap

/** An image in the form the engine takes: ARGB pixels, row by row. */
public class PreparedImage internal constructor(
    public val width: Int,
    public val height: Int,
    public val pixels: IntArray,
    public val pixelRatio: Float = 1f,
) {
    override fun equals(other: Any?): Boolean =
        other is PreparedImage && width == other.width && height == other.height &&
            pixelRatio == other.pixelRatio && pixels.contentEquals(other.pixels)

    override fun hashCode(): Int = 31 * (31 * width + height) + pixels.contentHashCode()

    override fun toString(): String = formatToString("PreparedImage", "width" to width, "height" to height)

    public companion object {
        public fun fromBitmap(image: ImageBitmap): PreparedImage =
            PreparedImage(image.width, image.height, IntArray(image.width * image.height).also { image.readPixels(it) })
    }
}

/** The parts of an image that stretch (x and y ranges in pixels) and the part that holds content. */
public data class ImageStretch(
    val stretchX: List<ClosedFloatingPointRange<Float>> = emptyList(),
    val stretchY: List<ClosedFloatingPointRange<Float>> = emptyList(),
    val content: List<Float>? = null,
)

/** Copies the bitmap's pixels for the engine. */
internal fun ImageBitmap.prepareInEngineContext(): PreparedImage = PreparedImage.fromBitmap(this)
