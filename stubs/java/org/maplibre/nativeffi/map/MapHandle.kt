/* Stand-in for the renderer's map; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.map

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tan
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import org.maplibre.nativeffi.Maplibre
import org.maplibre.nativeffi.camera.AnimationOptions
import org.maplibre.nativeffi.camera.CameraOptions
import org.maplibre.nativeffi.error.MaplibreException
import org.maplibre.nativeffi.error.MaplibreStatus
import org.maplibre.nativeffi.geo.CanonicalTileId
import org.maplibre.nativeffi.geo.LatLng
import org.maplibre.nativeffi.geo.LatLngBounds
import org.maplibre.nativeffi.log.LogEvent
import org.maplibre.nativeffi.log.LogSeverity
import org.maplibre.nativeffi.query.QueriedFeature
import org.maplibre.nativeffi.resource.ResourceKind
import org.maplibre.nativeffi.runtime.RuntimeEvent
import org.maplibre.nativeffi.runtime.RuntimeEventMask
import org.maplibre.nativeffi.runtime.RuntimeEventPayload
import org.maplibre.nativeffi.runtime.RuntimeEventType
import org.maplibre.nativeffi.runtime.RuntimeHandle

/** Size in logical pixels, the density, and the events that the map reports. */
public class MapOptions(
    public val width: Int,
    public val height: Int,
    public val scaleFactor: Double,
    public val eventMask: RuntimeEventMask,
)

public class ProjectionModeOptions {
    public var axonometric: Boolean = false
    public var xSkew: Double = 0.0
    public var ySkew: Double = 1.0
}

public enum class TileLodMode { DEFAULT, DISTANCE }

public class TileOptions(public val mode: TileLodMode)

public class SourceInfo(public val id: String, public val type: String, public val volatileSource: Boolean)

/** One rendered frame: ARGB pixels, row by row. */
public class RenderedFrame(public val width: Int, public val height: Int, public val pixels: IntArray)

/**
 * A map: a camera and a style model (sources, layers, images, global state). Frames are blank,
 * filled with the style's background colour; queries answer from the GeoJSON features of the
 * sources that visible layers use.
 */
public class MapHandle internal constructor(
    private val runtime: RuntimeHandle,
    options: MapOptions,
) : AutoCloseable {
    private val mask = options.eventMask
    public var width: Int = options.width
        private set
    public var height: Int = options.height
        private set
    private var camera = CameraOptions()
    private val sources = LinkedHashMap<String, JsonObject>()
    private val tileFeatures = HashMap<String, MutableMap<CanonicalTileId, JsonArray>>()
    private val customSources = HashMap<String, Pair<(CanonicalTileId) -> Unit, (CanonicalTileId) -> Unit>>()
    private val requestedTiles = HashMap<String, MutableSet<CanonicalTileId>>()
    private val volatileSources = HashSet<String>()
    private val layers = ArrayList<JsonObject>()
    private val images = HashMap<String, IntArray>()
    private val globalState = LinkedHashMap<String, JsonElement>()
    public var projection: ProjectionModeOptions = ProjectionModeOptions()
    public var tileOptions: TileOptions = TileOptions(TileLodMode.DEFAULT)
    public var closed: Boolean = false
        private set

    private fun post(type: RuntimeEventType, message: String = "") {
        if (type in mask) runtime.post(RuntimeEvent(type, RuntimeEventPayload.None, message, this))
    }

    public fun setStyleJson(json: String) {
        val style = try {
            Json.parseToJsonElement(json).jsonObject
        } catch (error: Exception) {
            post(RuntimeEventType.MAP_LOADING_FAILED, "Invalid style: ${error.message}")
            return
        }
        sources.clear(); layers.clear(); images.clear(); globalState.clear(); tileFeatures.clear(); volatileSources.clear()
        (style["sources"] as? JsonObject)?.forEach { (id, source) -> sources[id] = source.jsonObject }
        (style["layers"] as? JsonArray)?.forEach { layers += it.jsonObject }
        (style["state"] as? JsonObject)?.forEach { (name, value) -> globalState[name] = (value as? JsonObject)?.get("default") ?: value }
        Maplibre.log(LogSeverity.INFO, LogEvent.STYLE, "Style loaded: ${sources.size} sources, ${layers.size} layers")
        post(RuntimeEventType.MAP_STYLE_LOADED)
        post(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
    }

    public fun setStyleUrl(url: String) {
        val bytes = try {
            runtime.load(url, ResourceKind.STYLE)
        } catch (error: Exception) {
            post(RuntimeEventType.MAP_LOADING_FAILED, error.message.orEmpty())
            return
        }
        setStyleJson(bytes.decodeToString())
    }

    public fun camera(): CameraOptions = camera

    public fun jumpTo(next: CameraOptions) {
        post(RuntimeEventType.MAP_CAMERA_WILL_CHANGE)
        camera = next.copy(pitch = next.pitch.coerceIn(0.0, 85.0), zoom = next.zoom.coerceIn(0.0, 25.5), bearing = normalizeBearing(next.bearing))
        post(RuntimeEventType.MAP_CAMERA_DID_CHANGE)
        post(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
        requestTiles()
    }

    /** Animated moves end at once: the camera lands and the transition is reported finished. */
    public fun easeTo(next: CameraOptions, animation: AnimationOptions) {
        post(RuntimeEventType.MAP_CAMERA_IS_CHANGING)
        jumpTo(next)
        post(RuntimeEventType.MAP_CAMERA_TRANSITION_FINISHED)
    }

    /** The camera that shows [bounds] inside the view less [padding] (left, top, right, bottom). */
    public fun cameraForBounds(bounds: LatLngBounds, padding: List<Double>, bearing: Double, pitch: Double): CameraOptions {
        // The zoom here comes from the span of the bounds with no rotation or tilt, and bearing
        // and pitch are only copied into the result. MapLibre instead fits the bounds as they
        // appear under the given bearing and pitch.
        val sw = project(bounds.southwest, 0.0)
        val ne = project(bounds.northeast, 0.0)
        val spanX = max(ne.first - sw.first, 1e-9)
        val spanY = max(sw.second - ne.second, 1e-9)
        val w = max(width - padding[0] - padding[2], 1.0)
        val h = max(height - padding[1] - padding[3], 1.0)
        val zoom = log2(min(w / spanX, h / spanY)).coerceIn(0.0, 25.5)
        val center = unproject((sw.first + ne.first) / 2, (sw.second + ne.second) / 2, 0.0)
        return CameraOptions(center.latitude, center.longitude, zoom, bearing, pitch, padding)
    }

    /** Screen point (logical pixels) of [latLng] under the current camera. */
    public fun pixelForLatLng(latLng: LatLng): Pair<Double, Double> {
        // Here and in latLngForPixel, the camera's pitch and padding are ignored: the view's
        // centre is the camera position on a flat plane. In MapLibre, a pitched camera
        // foreshortens the view and padding shifts the centre.
        val (x, y) = project(latLng, camera.zoom)
        val (cx, cy) = project(LatLng(camera.latitude, camera.longitude), camera.zoom)
        val r = Math.toRadians(camera.bearing)
        val dx = x - cx
        val dy = y - cy
        return Pair(width / 2.0 + dx * cos(r) + dy * sin(r), height / 2.0 - dx * sin(r) + dy * cos(r))
    }

    public fun latLngForPixel(x: Double, y: Double): LatLng {
        val (cx, cy) = project(LatLng(camera.latitude, camera.longitude), camera.zoom)
        val r = Math.toRadians(camera.bearing)
        val dx = x - width / 2.0
        val dy = y - height / 2.0
        return unproject(cx + dx * cos(r) - dy * sin(r), cy + dx * sin(r) + dy * cos(r), camera.zoom)
    }

    public fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
        post(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
    }

    public fun addSource(id: String, json: String) {
        if (id in sources) throw MaplibreException(MaplibreStatus.INVALID_ARGUMENT, "Source $id already exists")
        sources[id] = Json.parseToJsonElement(json).jsonObject
        post(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
    }

    public fun removeSource(id: String) {
        if (layers.any { it.string("source") == id }) throw MaplibreException(MaplibreStatus.INVALID_STATE, "Source $id is in use")
        sources.remove(id) ?: throw MaplibreException(MaplibreStatus.NOT_FOUND, "No source $id")
        tileFeatures.remove(id)
        volatileSources.remove(id)
        customSources.remove(id)
        requestedTiles.remove(id)
    }

    /** Replaces a source's definition; the layers that use it stay. */
    public fun setSourceJson(id: String, json: String) {
        if (id !in sources) throw MaplibreException(MaplibreStatus.NOT_FOUND, "No source $id")
        sources[id] = Json.parseToJsonElement(json).jsonObject
        tileFeatures.remove(id)
        requestedTiles.remove(id)
        post(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
        requestTiles()
    }

    /**
     * Adds a source whose tiles the caller supplies: [fetch] is called for each tile that the
     * camera shows, at the camera's whole zoom within the source's zoom range, and [cancel] for each
     * asked tile that leaves the view before it came.
     */
    public fun addCustomSource(id: String, json: String, fetch: (CanonicalTileId) -> Unit, cancel: (CanonicalTileId) -> Unit) {
        addSource(id, json)
        setCustomSourceCallbacks(id, fetch, cancel)
    }

    /** Hands a custom source's tiles to new callbacks, which are asked for every shown tile again. */
    public fun setCustomSourceCallbacks(id: String, fetch: (CanonicalTileId) -> Unit, cancel: (CanonicalTileId) -> Unit) {
        customSources[id] = fetch to cancel
        requestedTiles.remove(id)
        requestTiles()
    }

    /** Delivers the features of one tile of a custom source. */
    public fun setTileData(sourceId: String, tile: CanonicalTileId, data: ByteArray) {
        val features = runCatching { Json.parseToJsonElement(data.decodeToString()).jsonObject["features"] as? JsonArray }.getOrNull() ?: JsonArray(emptyList())
        tileFeatures.getOrPut(sourceId) { HashMap() }[tile] = features
        post(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
    }

    public fun sourceIds(): List<String> = sources.keys.toList()

    public fun styleSourceInfo(id: String): SourceInfo? =
        sources[id]?.let { SourceInfo(id, it.string("type").orEmpty(), id in volatileSources) }

    public fun setSourceVolatile(id: String, value: Boolean) {
        if (id !in sources) throw MaplibreException(MaplibreStatus.NOT_FOUND, "No source $id")
        if (value) volatileSources += id else volatileSources -= id
    }

    /** Adds the layer given as style JSON below [beforeLayerId], or on top when it is null. */
    public fun addLayer(json: String, beforeLayerId: String?) {
        val layer = Json.parseToJsonElement(json).jsonObject
        val id = layer.string("id") ?: throw MaplibreException(MaplibreStatus.INVALID_ARGUMENT, "Layer without id")
        if (layers.any { it.string("id") == id }) throw MaplibreException(MaplibreStatus.INVALID_ARGUMENT, "Layer $id already exists")
        layer.string("source")?.let { if (it !in sources) throw MaplibreException(MaplibreStatus.NOT_FOUND, "No source $it") }
        layers.add(indexBefore(beforeLayerId), layer)
        post(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
    }

    public fun removeLayer(id: String) {
        if (!layers.removeAll { it.string("id") == id }) throw MaplibreException(MaplibreStatus.NOT_FOUND, "No layer $id")
    }

    public fun moveLayer(id: String, beforeLayerId: String?) {
        val layer = layers.firstOrNull { it.string("id") == id } ?: throw MaplibreException(MaplibreStatus.NOT_FOUND, "No layer $id")
        layers.remove(layer)
        layers.add(indexBefore(beforeLayerId), layer)
    }

    /** Layer ids from bottom to top. */
    public fun layerIds(): List<String> = layers.mapNotNull { it.string("id") }

    public fun layerJson(id: String): String? = layers.firstOrNull { it.string("id") == id }?.toString()

    /**
     * Sets one property of a layer to a JSON value: a layout or paint property when [group] is
     * "layout" or "paint", a top-level one (filter, minzoom, maxzoom) when it is null.
     */
    public fun setLayerProperty(id: String, group: String?, name: String, valueJson: String) {
        val index = layers.indexOfFirst { it.string("id") == id }
        if (index < 0) throw MaplibreException(MaplibreStatus.NOT_FOUND, "No layer $id")
        val layer = layers[index]
        val value = Json.parseToJsonElement(valueJson)
        layers[index] = if (group == null) {
            JsonObject(layer + (name to value))
        } else {
            JsonObject(layer + (group to JsonObject((layer[group] as? JsonObject).orEmpty() + (name to value))))
        }
        post(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
    }

    public fun setGlobalStateProperty(name: String, valueJson: String) {
        globalState[name] = Json.parseToJsonElement(valueJson)
    }

    public fun globalStateJson(): String = JsonObject(globalState).toString()

    /**
     * pixelRatio and sdf are not kept here. In MapLibre, the ratio sets the image's drawn size,
     * and sdf makes it an icon that can be recoloured.
     */
    public fun addImage(id: String, width: Int, height: Int, pixels: IntArray, pixelRatio: Float, sdf: Boolean) {
        require(pixels.size == width * height) { "Image $id: ${pixels.size} pixels for $width x $height" }
        images[id] = pixels
    }

    public fun removeImage(id: String) {
        images.remove(id)
    }

    public fun hasImage(id: String): Boolean = id in images

    /**
     * The features under the screen rectangle, from bottom layer to top: each GeoJSON feature of a
     * visible layer's source whose extent meets the rectangle's geographic extent.
     */
    public fun queryRenderedFeatures(x: Double, y: Double, w: Double, h: Double, layerIds: List<String>?): List<QueriedFeature> {
        val corners = listOf(latLngForPixel(x, y), latLngForPixel(x + w, y), latLngForPixel(x, y + h), latLngForPixel(x + w, y + h))
        val box = doubleArrayOf(corners.minOf { it.longitude }, corners.minOf { it.latitude }, corners.maxOf { it.longitude }, corners.maxOf { it.latitude })
        // Layer filters and minzoom or maxzoom are not applied here. So features that MapLibre
        // would not draw, and therefore not return, come back as well.
        return layers.filter { layer ->
            (layerIds == null || layer.string("id") in layerIds) &&
                (layer["layout"] as? JsonObject)?.get("visibility")?.let { (it as? JsonPrimitive)?.contentOrNull } != "none"
        }.flatMap { layer ->
            val sourceId = layer.string("source") ?: return@flatMap emptyList()
            features(sourceId).filter { feature -> extent(feature["geometry"])?.let { it.meets(box) } == true }
                .map { QueriedFeature(it.toString(), sourceId, layer.string("source-layer"), layer.string("id")!!) }
        }
    }

    /** A blank frame in the background layer's colour, white when there is none. */
    public fun renderFrame(): RenderedFrame {
        val background = layers.lastOrNull { it.string("type") == "background" }
        // Only six-digit hex colours are read here. Other colour forms that MapLibre styles
        // accept, such as #rgb, rgb(), named colours or expressions, give white.
        val colour = (background?.get("paint") as? JsonObject)?.get("background-color")
            ?.let { (it as? JsonPrimitive)?.contentOrNull }
            ?.takeIf { it.length == 7 && it.startsWith("#") }
            ?.let { (0xFF000000 or it.substring(1).toLong(16)).toInt() } ?: 0xFFFFFFFF.toInt()
        post(RuntimeEventType.MAP_RENDER_FRAME_FINISHED)
        post(RuntimeEventType.MAP_IDLE)
        return RenderedFrame(width, height, IntArray(max(width, 0) * max(height, 0)) { colour })
    }

    override fun close() {
        closed = true
    }

    /** Asks for the tiles of custom sources that the camera shows and cancels those that left. */
    private fun requestTiles() {
        val z = floor(camera.zoom).toInt()
        customSources.forEach { (id, callbacks) ->
            val source = sources[id] ?: return@forEach
            val min = (source["minzoom"] as? JsonPrimitive)?.doubleOrNull?.toInt() ?: 0
            val max = (source["maxzoom"] as? JsonPrimitive)?.doubleOrNull?.toInt() ?: 22
            val tileZoom = z.coerceIn(min, max)
            val n = 1L shl tileZoom
            val corners = listOf(latLngForPixel(0.0, 0.0), latLngForPixel(width.toDouble(), 0.0), latLngForPixel(0.0, height.toDouble()), latLngForPixel(width.toDouble(), height.toDouble()))
            fun column(longitude: Double) = floor((longitude + 180.0) / 360.0 * n).toLong().coerceIn(0, n - 1)
            fun row(latitude: Double): Long {
                val r = Math.toRadians(latitude.coerceIn(-85.0511, 85.0511))
                return floor((1.0 - ln(tan(r) + 1.0 / cos(r)) / PI) / 2.0 * n).toLong().coerceIn(0, n - 1)
            }
            val visible = HashSet<CanonicalTileId>()
            for (x in column(corners.minOf { it.longitude })..column(corners.maxOf { it.longitude })) {
                for (y in row(corners.maxOf { it.latitude })..row(corners.minOf { it.latitude })) visible += CanonicalTileId(tileZoom, x, y)
            }
            val asked = requestedTiles.getOrPut(id) { HashSet() }
            (asked - visible).filter { tileFeatures[id]?.containsKey(it) != true }.forEach { callbacks.second(it); asked -= it }
            (visible - asked).forEach { asked += it; callbacks.first(it) }
        }
    }

    private fun indexBefore(beforeLayerId: String?): Int {
        if (beforeLayerId.isNullOrEmpty()) return layers.size
        val index = layers.indexOfFirst { it.string("id") == beforeLayerId }
        if (index < 0) throw MaplibreException(MaplibreStatus.NOT_FOUND, "No layer $beforeLayerId")
        return index
    }

    private fun features(sourceId: String): List<JsonObject> {
        val data = sources[sourceId]?.get("data")
        val inline = when ((data as? JsonObject)?.string("type")) {
            "FeatureCollection" -> (data["features"] as? JsonArray).orEmpty().map { it.jsonObject }
            "Feature" -> listOf(data)
            null -> emptyList()
            else -> listOf(buildJsonObject { put("type", JsonPrimitive("Feature")); put("geometry", data); put("properties", JsonObject(emptyMap())) })
        }
        return inline + tileFeatures[sourceId].orEmpty().values.flatten().map { it.jsonObject }
    }

    private fun extent(geometry: JsonElement?): DoubleArray? {
        val positions = ArrayList<Pair<Double, Double>>()
        fun collect(element: JsonElement?) {
            if (element !is JsonArray) return
            val a = element.getOrNull(0) as? JsonPrimitive
            val b = element.getOrNull(1) as? JsonPrimitive
            if (a?.doubleOrNull != null && b?.doubleOrNull != null) positions += a.doubleOrNull!! to b.doubleOrNull!! else element.forEach(::collect)
        }
        collect((geometry as? JsonObject)?.get("coordinates"))
        if (positions.isEmpty()) return null
        return doubleArrayOf(positions.minOf { it.first }, positions.minOf { it.second }, positions.maxOf { it.first }, positions.maxOf { it.second })
    }

    private fun DoubleArray.meets(box: DoubleArray) = this[0] <= box[2] && this[2] >= box[0] && this[1] <= box[3] && this[3] >= box[1]

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun normalizeBearing(bearing: Double): Double = ((bearing % 360.0) + 360.0) % 360.0

    /** Web Mercator world pixels at [zoom], 512 pixels per world at zoom 0. */
    private fun project(latLng: LatLng, zoom: Double): Pair<Double, Double> {
        val size = 512.0 * 2.0.pow(zoom)
        val lat = Math.toRadians(latLng.latitude.coerceIn(-85.0511, 85.0511))
        return Pair((latLng.longitude + 180.0) / 360.0 * size, (1.0 - ln(tan(PI / 4 + lat / 2)) / PI) / 2.0 * size)
    }

    private fun unproject(x: Double, y: Double, zoom: Double): LatLng {
        val size = 512.0 * 2.0.pow(zoom)
        val longitude = x / size * 360.0 - 180.0
        val latitude = Math.toDegrees(2 * atan(exp(PI * (1 - 2 * y / size))) - PI / 2)
        return LatLng(latitude, longitude)
    }
}
