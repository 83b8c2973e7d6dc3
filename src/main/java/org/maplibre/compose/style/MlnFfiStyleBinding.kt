/*
 * Applies style changes to one native map and reads its layers. Most changes go through write: it
 * checks that the style is still current, then runs the change on the calling thread under lock.
 * submit posts the change to the runtime thread instead and checks currency again there, falling
 * back to onStale. Each custom geometry or vector source gets a tile request coordinator, kept by
 * source id. The coordinator's fetch and cancel are handed to the map, and it sends tiles back
 * through setTileData. invalidate marks the style stale and closes every coordinator. toJson
 * builds the style-spec source JSON that addSource and updateSource send.
 */
package org.maplibre.compose.style

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.maplibre.compose.layers.LayerSummary
import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.mlnffi.MlnFfiLock
import org.maplibre.compose.sources.MlnFfiTileRequestCoordinator
import org.maplibre.compose.sources.putTileSetOptions
import org.maplibre.nativeffi.map.MapHandle

/**
 * The style loaded in one native map. Reads and writes run on the map under [lock], the lock that
 * the map's owner holds while it uses the map; [post] runs work on the runtime thread.
 */
internal class MlnFfiStyleBinding(
    private val map: MapHandle,
    private val lock: MlnFfiLock,
    private val post: ((MapHandle) -> Unit) -> Boolean,
    logger: MapLog?,
    animatorDurationScale: Float = 1f,
) : StyleBinding(StyleIdentity(), logger, animatorDurationScale) {
    /**
     * Only invalidate sets this, to false, and nothing sets it back.
     */
    @Volatile private var current = true
    /**
     * Holds at most one coordinator per source id.
     */
    private val tileRequests = ConcurrentHashMap<String, MlnFfiTileRequestCoordinator<*>>()

    /**
     * Read once, at construction, under lock. A listed layer without JSON throws at the !!. A
     * missing type becomes an empty string, and a missing source stays null.
     */
    override val baseLayers: List<LayerSummary> =
        lock.withLock {
            map.layerIds().map { id ->
                val layer = Json.parseToJsonElement(map.layerJson(id)!!).jsonObject
                LayerSummary(id, layer.string("type").orEmpty(), layer.string("source"))
            }
        }

    /**
     * Also false once the native map is closed, even if invalidate never ran.
     */
    override val isCurrent: Boolean
        get() = current && !map.closed

    override fun isLoaded(): Boolean = isCurrent

    override fun layerIds(): List<String> = lock.withLock { map.layerIds() }

    /**
     * Runs [write] with the map on the runtime thread while this style is current; [onStale] runs
     * instead once it is not, or when the runtime takes no more work.
     */
    fun submit(onStale: () -> Unit, write: (MapHandle) -> Unit) {
        // Checks currency again on the runtime thread, since the style may go stale between
        // posting and running.
        val accepted = post { map -> if (isCurrent) lock.withLock { write(map) } else onStale() }
        // The runtime refused the task, so onStale runs at once on the caller's thread.
        if (!accepted) onStale()
    }

    /**
     * Checks currency, then runs block on the calling thread under lock and returns its result.
     */
    suspend fun <T> withMap(block: (MapHandle) -> T): T {
        requireCurrent()
        return lock.withLock { block(map) }
    }

    fun setSourceVolatile(id: String, value: Boolean) = write { it.setSourceVolatile(id, value) }

    /**
     * The value is sent as its JSON text.
     */
    override fun setGlobalStateProperty(name: String, value: JsonElement) = write { it.setGlobalStateProperty(name, value.toString()) }

    override fun setImage(definition: StyleImageDefinition) {
        // The pixels go with their width, height and pixel ratio; the sdf flag comes from the
        // image definition.
        val image = definition.image.image
        write { it.addImage(definition.id, image.width, image.height, image.pixels, image.pixelRatio, definition.image.sdf) }
    }

    override fun removeImage(id: String) = write { it.removeImage(id) }

    override fun invalidate() {
        current = false
        // Only closes and forgets the coordinators; this step makes no map call.
        tileRequests.values.forEach { it.close() }
        tileRequests.clear()
    }

    override fun addSource(definition: SourceDefinition) {
        // The JSON is built once, before the branch, so every kind of source sends its spec text.
        val json = definition.toJson().toString()
        when (definition) {
            is SourceDefinition.CustomGeometry -> {
                // getFeatures' result is turned into bytes with encodeToByteArray before it
                // reaches the coordinator.
                val tiles = tileRequests(definition.id) { coordinate -> definition.getFeatures(coordinate).encodeToByteArray() }
                write { it.addCustomSource(definition.id, json, tiles::fetch, tiles::cancel) }
            }
            is SourceDefinition.CustomVector -> {
                val tiles = tileRequests(definition.id, definition.getTile)
                write { it.addCustomSource(definition.id, json, tiles::fetch, tiles::cancel) }
            }
            else -> write { it.addSource(definition.id, json) }
        }
    }

    /** A custom source's new loader takes over: its tiles are asked for again. */
    override fun updateSource(previous: SourceDefinition, next: SourceDefinition) {
        // Null for a source that is not custom. Then only its JSON changes, and any coordinator it
        // has stays.
        val loader: (suspend (org.maplibre.compose.sources.TileCoordinate) -> ByteArray)? =
            when (next) {
                is SourceDefinition.CustomGeometry -> { coordinate -> next.getFeatures(coordinate).encodeToByteArray() }
                is SourceDefinition.CustomVector -> next.getTile
                else -> null
            }
        // The old coordinator is closed before a new one registers under the same id.
        loader?.let { tileRequests.remove(next.id)?.close() }
        val tiles = loader?.let { tileRequests(next.id, it) }
        write { map ->
            if (tiles != null) map.setCustomSourceCallbacks(next.id, tiles::fetch, tiles::cancel)
            map.setSourceJson(next.id, next.toJson().toString())
        }
    }

    override fun removeSource(id: String) {
        // The coordinator is closed and forgotten even if the write below throws.
        tileRequests.remove(id)?.close()
        write { it.removeSource(id) }
    }

    /**
     * An empty beforeLayerId is passed on as null.
     */
    override fun addLayer(definition: LayerDefinition, beforeLayerId: String) =
        write { it.addLayer(definition.toJson().toString(), beforeLayerId.ifEmpty { null }) }

    override fun updateLayer(previous: LayerDefinition, next: LayerDefinition) =
        write { map ->
            fun set(group: String?, name: String, before: JsonElement?, after: JsonElement?) {
                // Sets only the properties that differ. One dropped in next is sent as JSON null:
                // paint {"fill-color": x} changed to {} sends "null" for fill-color.
                if (before != after) map.setLayerProperty(next.id, group, name, (after ?: JsonNull).toString())
            }
            (previous.layout.keys + next.layout.keys).forEach { set("layout", it, previous.layout[it], next.layout[it]) }
            (previous.paint.keys + next.paint.keys).forEach { set("paint", it, previous.paint[it], next.paint[it]) }
            set(null, "filter", previous.filter, next.filter)
            set(null, "minzoom", previous.minZoom?.let(::JsonPrimitive), next.minZoom?.let(::JsonPrimitive))
            set(null, "maxzoom", previous.maxZoom?.let(::JsonPrimitive), next.maxZoom?.let(::JsonPrimitive))
        }

    override fun moveLayer(id: String, beforeLayerId: String) = write { it.moveLayer(id, beforeLayerId.ifEmpty { null }) }

    override fun removeLayer(id: String) = write { it.removeLayer(id) }

    /**
     * Runs synchronously on the caller's thread, not on the runtime thread, and throws through
     * requireCurrent once the style is stale.
     */
    private fun write(block: (MapHandle) -> Unit) {
        requireCurrent()
        lock.withLock { block(map) }
    }

    /**
     * Registers the new coordinator under id and replaces any entry without closing it;
     * updateSource and removeSource close the old one themselves. A failed tile is logged and
     * answered with empty data.
     */
    private fun tileRequests(id: String, load: suspend (org.maplibre.compose.sources.TileCoordinate) -> ByteArray): MlnFfiTileRequestCoordinator<ByteArray> =
        MlnFfiTileRequestCoordinator(
            name = "tiles-$id",
            binding = this,
            load = load,
            deliver = { map, tile, data -> map.setTileData(id, tile, data) },
            fail = { map, tile, error ->
                logger?.w(error) { "Tile $tile of source '$id' failed to load" }
                map.setTileData(id, tile, ByteArray(0))
            },
        ).also { tileRequests[id] = it }

    /**
     * Null when the key is missing, the value is not a primitive, or it is JSON null.
     */
    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}

/** The style-spec JSON of a declared source. */
internal fun SourceDefinition.toJson(): JsonObject =
    when (this) {
        is SourceDefinition.GeoJson -> buildJsonObject {
            put("type", "geojson")
            // data is parsed as JSON text, so text that is not valid JSON throws here.
            put("data", Json.parseToJsonElement(data))
            put("maxzoom", options.maxZoom)
            put("buffer", options.buffer)
            put("tolerance", options.tolerance)
            put("cluster", options.cluster)
            put("clusterRadius", options.clusterRadius)
            put("lineMetrics", options.lineMetrics)
        }
        is SourceDefinition.Image -> buildJsonObject {
            put("type", "image")
            put("url", url)
            // Each corner becomes a nested array of its numbers.
            put("coordinates", buildJsonArray { coordinates.forEach { corner -> add(buildJsonArray { corner.forEach { add(JsonPrimitive(it)) } }) } })
        }
        is SourceDefinition.CustomGeometry -> buildJsonObject {
            put("type", "custom-geometry")
            putTileSetOptions(options)
        }
        is SourceDefinition.CustomVector -> buildJsonObject {
            put("type", "custom-vector")
            putTileSetOptions(options)
        }
        is SourceDefinition.Tiled -> source.toJson()
    }
