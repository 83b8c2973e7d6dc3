package org.maplibre.compose.style

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.ceil

/**
 * Draws [painter] into a new bitmap of [size], or of its intrinsic size. An SDF image keeps only
 * the painter's alpha, so it is drawn in one colour.
 */
internal fun renderPainter(
    painter: Painter,
    scope: CanvasDrawScope,
    density: Density,
    layoutDirection: LayoutDirection,
    size: DpSize?,
    drawAsSdf: Boolean,
    alpha: Float,
    colorFilter: ColorFilter?,
): ImageBitmap {
    val pixels = size?.let { with(density) { Size(it.width.toPx(), it.height.toPx()) } } ?: painter.intrinsicSize
    require(pixels.width.isFinite() && pixels.height.isFinite()) { "The painter has no size; pass one" }
    val bitmap = ImageBitmap(ceil(pixels.width).toInt().coerceAtLeast(1), ceil(pixels.height).toInt().coerceAtLeast(1))
    scope.draw(density, layoutDirection, Canvas(bitmap), pixels) {
        with(painter) { draw(pixels, alpha, if (drawAsSdf) ColorFilter.tint(Color.Black) else colorFilter) }
    }
    return bitmap
}
