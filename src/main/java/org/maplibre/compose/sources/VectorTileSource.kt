/*
 * Holds a vector source definition as a JSON object, either passed in directly or built by a
 * public constructor, and toJson returns that same object.
 */
package org.maplibre.compose.sources

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * A vector tile source.
 */
public class VectorTileSource internal constructor(
    id: String,
    definition: JsonObject,
) : VectorSource(
        id = id,
    ) {
    private val json: JsonObject = definition

    public constructor(
        id: String,
        uri: String,
    ) : this(
        id = id,
        definition =
            buildJsonObject {
                // Both public constructors tag the definition as type vector; this one points at a
                // single URL rather than a tiles list.
                put("type", "vector")
                put("url", uri)
            },
    )

    public constructor(
        id: String,
        tiles: List<String>,
        from: TileSetOptions = TileSetOptions.standard,
        block: TileSetOptions.Builder.() -> Unit = {},
    ) : this(
        id = id,
        definition =
            buildJsonObject {
                put("type", "vector")
                putJsonArray("tiles") {
                    for (t in tiles) {
                        add(t)
                    }
                }
                // Options built from from, which is TileSetOptions.standard unless given, and from
                // block are written into the same object after the tiles array.
                putTileSetOptions(TileSetOptions(from, block))
            },
    )

    override fun toJson(): JsonObject = json
}
