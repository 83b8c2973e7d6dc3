package org.maplibre.compose.sources

import kotlinx.serialization.json.JsonObject

/**
 * Preserves a vector source type this library does not model.
 */
public class UnmodeledVectorSource internal constructor(
    id: String,
    private val json: JsonObject,
) : VectorSource(
        id = id,
    ) {
    /**
     * Returns the stored definition unchanged, keeping fields no model covers.
     */
    override fun toJson(): JsonObject = json
}
