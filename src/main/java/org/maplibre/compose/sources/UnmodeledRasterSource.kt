package org.maplibre.compose.sources

import kotlinx.serialization.json.JsonObject

/**
 * Preserves a raster source type this library does not model.
 */
public class UnmodeledRasterSource internal constructor(
    id: String,
    private val json: JsonObject,
) : RasterSource(
        id = id,
    ) {
    /**
     * Returns the stored definition unchanged, keeping fields no model covers.
     */
    override fun toJson(): JsonObject = json
}
