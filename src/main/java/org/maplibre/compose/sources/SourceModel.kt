package org.maplibre.compose.sources

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.sinh
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import org.maplibre.nativeffi.geo.CanonicalTileId

/** A style source given by its style-spec JSON. */
public abstract class Source(public val id: String) {
    public abstract fun toJson(): JsonObject
}

public abstract class RasterSource(id: String) : Source(id)

public abstract class VectorSource(id: String) : Source(id)

/** Options of a GeoJSON source, as in the style spec. */
public data class GeoJsonOptions(
    val maxZoom: Int = 18,
    val buffer: Int = 128,
    val tolerance: Double = 0.375,
    val cluster: Boolean = false,
    val clusterRadius: Int = 50,
    val lineMetrics: Boolean = false,
)

/** Options of a tiled source, as in the style spec. */
public class TileSetOptions private constructor(
    public val minZoom: Int,
    public val maxZoom: Int,
    public val tileSize: Int,
    public val attributionHtml: String?,
) {
    /** [from]'s options changed by [block]. */
    public constructor(from: TileSetOptions, block: Builder.() -> Unit) :
        this(Builder(from).apply(block))

    private constructor(builder: Builder) : this(builder.minZoom, builder.maxZoom, builder.tileSize, builder.attributionHtml)

    public class Builder internal constructor(from: TileSetOptions) {
        public var minZoom: Int = from.minZoom
        public var maxZoom: Int = from.maxZoom
        public var tileSize: Int = from.tileSize
        public var attributionHtml: String? = from.attributionHtml
    }

    override fun equals(other: Any?): Boolean =
        other is TileSetOptions && minZoom == other.minZoom && maxZoom == other.maxZoom &&
            tileSize == other.tileSize && attributionHtml == other.attributionHtml

    override fun hashCode(): Int = listOf(minZoom, maxZoom, tileSize, attributionHtml).hashCode()

    public companion object {
        public val standard: TileSetOptions = TileSetOptions(0, 22, 512, null)
    }
}

internal fun JsonObjectBuilder.putTileSetOptions(options: TileSetOptions) {
    put("minzoom", options.minZoom)
    put("maxzoom", options.maxZoom)
    put("tileSize", options.tileSize)
    options.attributionHtml?.let { put("attribution", it) }
}

internal fun CanonicalTileId.toTileCoordinate(): TileCoordinate = TileCoordinate(z, x, y)

internal fun TileCoordinate.toCanonicalTileId(): CanonicalTileId = CanonicalTileId(zoomLevel, x, y)

/** The west edge of tile column [x] among [tileCount] columns. */
internal fun longitudeAt(x: Long, tileCount: Double): Double = x / tileCount * 360.0 - 180.0

/** The north edge of tile row [y] among [tileCount] rows, in Web Mercator. */
internal fun latitudeAt(y: Long, tileCount: Double): Double = Math.toDegrees(atan(sinh(PI * (1 - 2 * y / tileCount))))
