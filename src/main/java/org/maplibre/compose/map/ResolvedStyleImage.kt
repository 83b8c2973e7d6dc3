/*
 * Pairs a prepared image with whether it is drawn as an SDF and an optional stretch, and gives the
 * bundle value equality. The companion builds one either from an existing bitmap or by rendering a
 * painter to a bitmap inside the image graphics context and preparing it there, before the context
 * is left.
 */
package org.maplibre.compose.map

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import org.maplibre.compose.style.renderPainter
import org.maplibre.compose.util.ImageStretch
import org.maplibre.compose.util.PreparedImage
import org.maplibre.compose.util.formatToString
import org.maplibre.compose.util.prepareInEngineContext

/**
 * A prepared style image together with its usage metadata ([sdf] / [stretch]).
 *
 * Two [ResolvedStyleImage] are equal when their [image], [sdf] and [stretch] are equal.
 */
public class ResolvedStyleImage(
    public val image: PreparedImage,
    public val sdf: Boolean = false,
    public val stretch: ImageStretch? = null,
) {
    override fun equals(other: Any?): Boolean =
        other is ResolvedStyleImage &&
            image == other.image &&
            sdf == other.sdf &&
            stretch == other.stretch

    /**
     * Mixes the same three fields that equals compares, with 31 as the multiplier, so equal
     * instances share a hash. For example, with sdf true (Boolean hash 1231) and stretch null
     * (contributing 0), the result is (31 * imageHash + 1231) * 31.
     */
    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + sdf.hashCode()
        result = 31 * result + (stretch?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists the fields in the same order as equals and hashCode.
     */
    override fun toString(): String =
        formatToString(
            "ResolvedStyleImage",
            "image" to image,
            "sdf" to sdf,
            "stretch" to stretch,
        )

    /**
     * Both factories take sdf and stretch as given; only fromPainter has to rasterize first.
     */
    public companion object {
        /**
         * Wraps an [ImageBitmap] into a [ResolvedStyleImage].
         */
        public fun fromBitmap(
            image: ImageBitmap,
            sdf: Boolean = false,
            stretch: ImageStretch? = null,
        ): ResolvedStyleImage = ResolvedStyleImage(PreparedImage.fromBitmap(image), sdf, stretch)

        /**
         * Renders a [Painter] to a bitmap and wraps the result into a [ResolvedStyleImage].
         */
        public suspend fun fromPainter(
            painter: Painter,
            density: Density,
            layoutDirection: LayoutDirection,
            size: DpSize? = null,
            drawAsSdf: Boolean = false,
            stretch: ImageStretch? = null,
            alpha: Float = 1f,
            colorFilter: ColorFilter? = null,
        ): ResolvedStyleImage =
            withImageGraphicsContext {
                // The receiver of withImageGraphicsContext is passed on as the graphics context
                // that renderPainter draws with.
                val bitmap =
                    renderPainter(
                        painter,
                        this,
                        density,
                        layoutDirection,
                        size,
                        drawAsSdf,
                        alpha,
                        colorFilter,
                    )
                // Prepares the bitmap while still inside the image graphics context.
                val prepared = bitmap.prepareInEngineContext()
                // The sdf flag is taken from drawAsSdf, so the metadata matches how the bitmap was
                // rendered. Alpha and colorFilter only shape the pixels and are not kept on the
                // result.
                ResolvedStyleImage(prepared, sdf = drawAsSdf, stretch = stretch)
            }
    }
}
