package org.maplibre.compose.sources

import kotlinx.serialization.json.JsonObject

/**
 * Preserves a source type this library does not model.
 */
public class UnmodeledSource internal constructor(
    id: String,
    private val json: JsonObject,
) : Source(id) {
    /**
     * Returns the stored definition unchanged, keeping fields no model covers.
     */
    override fun toJson(): JsonObject = json
}
