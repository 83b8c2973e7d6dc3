/* Stand-in for the renderer's runtime and its event queue; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.runtime

import java.io.File
import java.util.Base64
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import org.maplibre.nativeffi.Maplibre
import org.maplibre.nativeffi.error.MaplibreException
import org.maplibre.nativeffi.error.MaplibreStatus
import org.maplibre.nativeffi.geo.LatLng
import org.maplibre.nativeffi.geo.LatLngBounds
import org.maplibre.nativeffi.log.LogEvent
import org.maplibre.nativeffi.log.LogSeverity
import org.maplibre.nativeffi.map.MapHandle
import org.maplibre.nativeffi.map.MapOptions
import org.maplibre.nativeffi.offline.OfflineRegionDefinition
import org.maplibre.nativeffi.offline.OfflineRegionDownloadState
import org.maplibre.nativeffi.offline.OfflineRegionInfo
import org.maplibre.nativeffi.offline.OfflineRegionStatus
import org.maplibre.nativeffi.offline.ResponseErrorReason
import org.maplibre.nativeffi.resource.HttpHeader
import org.maplibre.nativeffi.resource.ResourceKind
import org.maplibre.nativeffi.resource.ResourceProvider
import org.maplibre.nativeffi.resource.ResourceRequest

public class RuntimeOptions {
    /** The cache database file; offline regions are kept in it. */
    public var cachePath: String? = null
}

public enum class RuntimeEventType {
    MAP_RENDER_UPDATE_AVAILABLE, MAP_STYLE_LOADED, MAP_IDLE, MAP_LOADING_FAILED, MAP_CAMERA_WILL_CHANGE,
    MAP_CAMERA_IS_CHANGING, MAP_CAMERA_DID_CHANGE, MAP_CAMERA_TRANSITION_FINISHED, MAP_RENDER_ERROR,
    MAP_RENDER_FRAME_FINISHED, MAP_STYLE_IMAGE_MISSING, OFFLINE_REGION_STATUS_CHANGED,
    OFFLINE_REGION_TILE_COUNT_LIMIT_EXCEEDED, OFFLINE_REGION_RESPONSE_ERROR, OFFLINE_OPERATION_COMPLETED,
}

/** A set of map event types that a map reports. */
@JvmInline
public value class RuntimeEventMask(public val bits: Long) {
    public operator fun plus(other: RuntimeEventMask): RuntimeEventMask = RuntimeEventMask(bits or other.bits)

    public operator fun contains(type: RuntimeEventType): Boolean = bits and (1L shl type.ordinal) != 0L

    public companion object {
        private fun of(type: RuntimeEventType) = RuntimeEventMask(1L shl type.ordinal)
        public val MAP_RENDER_UPDATE_AVAILABLE: RuntimeEventMask = of(RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE)
        public val MAP_STYLE_LOADED: RuntimeEventMask = of(RuntimeEventType.MAP_STYLE_LOADED)
        public val MAP_IDLE: RuntimeEventMask = of(RuntimeEventType.MAP_IDLE)
        public val MAP_LOADING_FAILED: RuntimeEventMask = of(RuntimeEventType.MAP_LOADING_FAILED)
        public val MAP_CAMERA_WILL_CHANGE: RuntimeEventMask = of(RuntimeEventType.MAP_CAMERA_WILL_CHANGE)
        public val MAP_CAMERA_IS_CHANGING: RuntimeEventMask = of(RuntimeEventType.MAP_CAMERA_IS_CHANGING)
        public val MAP_CAMERA_DID_CHANGE: RuntimeEventMask = of(RuntimeEventType.MAP_CAMERA_DID_CHANGE)
        public val MAP_CAMERA_TRANSITION_FINISHED: RuntimeEventMask = of(RuntimeEventType.MAP_CAMERA_TRANSITION_FINISHED)
        public val MAP_RENDER_ERROR: RuntimeEventMask = of(RuntimeEventType.MAP_RENDER_ERROR)
        public val MAP_RENDER_FRAME_FINISHED: RuntimeEventMask = of(RuntimeEventType.MAP_RENDER_FRAME_FINISHED)
        public val MAP_STYLE_IMAGE_MISSING: RuntimeEventMask = of(RuntimeEventType.MAP_STYLE_IMAGE_MISSING)
    }
}

public sealed interface RuntimeEventPayload {
    public data object None : RuntimeEventPayload

    public class OfflineRegionStatusChanged(public val regionId: Long, public val status: OfflineRegionStatus) : RuntimeEventPayload

    public class OfflineRegionTileCountLimit(public val regionId: Long, public val limit: Long) : RuntimeEventPayload

    public class OfflineRegionResponseError(public val regionId: Long, public val reason: ResponseErrorReason) : RuntimeEventPayload

    public class OfflineOperationCompleted(public val operationId: Long, public val resultStatus: MaplibreStatus) : RuntimeEventPayload
}

public class RuntimeEvent(
    public val type: RuntimeEventType,
    public val payload: RuntimeEventPayload,
    public val message: String,
    public val map: MapHandle? = null,
)

public enum class AmbientCacheOperation { INVALIDATE, CLEAR }

/** An offline operation in flight; its completion event carries [id]. */
public class OfflineOperationHandle<T> internal constructor(public val id: Long)

/**
 * One renderer runtime. Work runs at once on the calling thread; what it reports waits in the
 * event queue read by [pollEvent].
 */
public class RuntimeHandle private constructor(private val cacheFile: File?) : AutoCloseable {
    private val events = ConcurrentLinkedQueue<RuntimeEvent>()
    private val results = HashMap<Long, Result<Any>>()
    private val regions = LinkedHashMap<Long, Region>()
    private var nextRegionId = 1L
    private var nextOperationId = 1L
    private var maximumAmbientCacheSize = 50L * 1024 * 1024
    private var provider: ResourceProvider? = null
    private var headerTransform: ((ResourceRequest) -> List<HttpHeader>)? = null
    private var resourceTransform: ((ResourceRequest) -> String?)? = null
    private var closed = false

    private class Region(val id: Long, val definition: OfflineRegionDefinition, var metadata: ByteArray) {
        var state = OfflineRegionDownloadState.INACTIVE
        var completed = 0L
        var observed = false
        val required = definition.tileCount() + 1
        fun info() = OfflineRegionInfo(id, definition, metadata.copyOf())
        /**
         * The resource size is always 0 in this stub, and the completed tile count is simply the
         * completed resources minus one, whereas MapLibre Native reports the bytes and tiles it
         * actually stored for the region.
         */
        fun status() = OfflineRegionStatus(state, completed, 0L, (completed - 1).coerceAtLeast(0), required, true)
    }

    init {
        cacheFile?.takeIf { it.isFile && it.length() > 0 }?.let { file -> readRegions(file).forEach { regions[it.id] = it } }
        nextRegionId = (regions.keys.maxOrNull() ?: 0L) + 1
    }

    public fun setResourceProvider(provider: ResourceProvider?) {
        this.provider = provider
    }

    public fun setHttpHeaderTransform(transform: (ResourceRequest) -> List<HttpHeader>) {
        headerTransform = transform
    }

    public fun setResourceTransform(transform: (ResourceRequest) -> String?) {
        resourceTransform = transform
    }

    /** Creates a map that reports the events in [options]' mask through this runtime. */
    public fun createMap(options: MapOptions): MapHandle {
        check(!closed) { "The runtime is closed" }
        return MapHandle(this, options)
    }

    /** Takes the oldest waiting event, or null when there is none. */
    public fun pollEvent(): RuntimeEvent? = events.poll()

    internal fun post(event: RuntimeEvent) {
        events.add(event)
    }

    /**
     * Loads a resource: the url transform may rewrite it, the provider may answer it, else a
     * file: url is read. The stand-in has no network, so anything else fails.
     */
    internal fun load(url: String, kind: ResourceKind): ByteArray {
        val request = ResourceRequest(url, kind)
        val target = resourceTransform?.invoke(request) ?: url
        headerTransform?.invoke(request)
        provider?.provide(ResourceRequest(target, kind))?.let { return it }
        if (target.startsWith("file:")) return File(java.net.URI(target)).readBytes()
        Maplibre.log(LogSeverity.WARNING, LogEvent.GENERAL, "No network in this renderer: cannot load $target")
        throw MaplibreException(MaplibreStatus.IO_ERROR, "Cannot load $target")
    }

    public fun startOfflineRegions(): OfflineOperationHandle<List<OfflineRegionInfo>> =
        operation { regions.values.map { it.info() } }

    public fun takeOfflineRegionsResult(handle: OfflineOperationHandle<List<OfflineRegionInfo>>): List<OfflineRegionInfo> = take(handle)

    public fun startCreateOfflineRegion(definition: OfflineRegionDefinition, metadata: ByteArray): OfflineOperationHandle<OfflineRegionInfo> =
        operation {
            val region = Region(nextRegionId++, definition, metadata.copyOf())
            regions[region.id] = region
            save()
            region.info()
        }

    public fun takeCreateOfflineRegionResult(handle: OfflineOperationHandle<OfflineRegionInfo>): OfflineRegionInfo = take(handle)

    public fun startDeleteOfflineRegion(id: Long): OfflineOperationHandle<Unit> =
        operation {
            region(id)
            regions.remove(id)
            save()
        }

    public fun startInvalidateOfflineRegion(id: Long): OfflineOperationHandle<Unit> = operation { region(id).completed = 0 }

    public fun startUpdateOfflineRegionMetadata(id: Long, metadata: ByteArray): OfflineOperationHandle<OfflineRegionInfo> =
        operation {
            val region = region(id)
            region.metadata = metadata.copyOf()
            save()
            region.info()
        }

    public fun takeUpdateOfflineRegionMetadataResult(handle: OfflineOperationHandle<OfflineRegionInfo>): OfflineRegionInfo = take(handle)

    /** Copies the regions of another cache database into this one, under new ids. */
    public fun startMergeOfflineRegionsDatabase(path: String): OfflineOperationHandle<List<OfflineRegionInfo>> =
        operation {
            val file = File(path)
            if (!file.isFile) throw MaplibreException(MaplibreStatus.NOT_FOUND, "No database at $path")
            readRegions(file).map { other ->
                Region(nextRegionId++, other.definition, other.metadata).also { regions[it.id] = it }.info()
            }.also { save() }
        }

    public fun takeMergeOfflineRegionsDatabaseResult(handle: OfflineOperationHandle<List<OfflineRegionInfo>>): List<OfflineRegionInfo> = take(handle)

    /**
     * This stub only logs and leaves nothing invalidated or removed, unlike MapLibre Native, where
     * these operations act on the ambient resources kept in its cache database.
     */
    public fun startAmbientCacheOperation(operation: AmbientCacheOperation): OfflineOperationHandle<Unit> =
        operation { Maplibre.log(LogSeverity.INFO, LogEvent.DATABASE, "Ambient cache: $operation (nothing cached)") }

    public fun startSetMaximumAmbientCacheSize(size: Long): OfflineOperationHandle<Unit> =
        operation {
            if (size < 0) throw MaplibreException(MaplibreStatus.INVALID_ARGUMENT, "Negative cache size $size")
            // Here the size is only stored and never limits anything, while MapLibre Native evicts
            // ambient resources to keep its cache database under this size.
            maximumAmbientCacheSize = size
        }

    /** Activating a region completes it at once: with nothing to fetch, every tile is blank. */
    public fun startSetOfflineRegionDownloadState(id: Long, state: OfflineRegionDownloadState): OfflineOperationHandle<Unit> =
        operation {
            val region = region(id)
            region.state = state
            if (state == OfflineRegionDownloadState.ACTIVE) region.completed = region.required
            if (region.observed) {
                post(RuntimeEvent(RuntimeEventType.OFFLINE_REGION_STATUS_CHANGED, RuntimeEventPayload.OfflineRegionStatusChanged(id, region.status()), ""))
            }
        }

    public fun startSetOfflineRegionObserved(id: Long, observed: Boolean): OfflineOperationHandle<Unit> = operation { region(id).observed = observed }

    public fun startOfflineRegionStatus(id: Long): OfflineOperationHandle<OfflineRegionStatus> = operation { region(id).status() }

    public fun takeOfflineRegionStatusResult(handle: OfflineOperationHandle<OfflineRegionStatus>): OfflineRegionStatus = take(handle)

    override fun close() {
        closed = true
        events.clear()
    }

    private fun region(id: Long): Region = regions[id] ?: throw MaplibreException(MaplibreStatus.NOT_FOUND, "No offline region $id")

    /** Runs [work] now and queues its completion event, failed when [work] throws. */
    private fun <T : Any> operation(work: () -> T): OfflineOperationHandle<T> {
        check(!closed) { "The runtime is closed" }
        val handle = OfflineOperationHandle<T>(nextOperationId++)
        val result = runCatching(work)
        results[handle.id] = result
        val error = result.exceptionOrNull()
        val status = (error as? MaplibreException)?.status ?: if (error == null) MaplibreStatus.OK else MaplibreStatus.INVALID_STATE
        post(RuntimeEvent(RuntimeEventType.OFFLINE_OPERATION_COMPLETED, RuntimeEventPayload.OfflineOperationCompleted(handle.id, status), error?.message.orEmpty()))
        return handle
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> take(handle: OfflineOperationHandle<T>): T {
        val result = results.remove(handle.id) ?: throw MaplibreException(MaplibreStatus.INVALID_STATE, "No result for operation ${handle.id}")
        return result.getOrThrow() as T
    }

    /**
     * This stub writes the regions as a JSON array of text, whereas MapLibre Native keeps offline
     * regions in a SQLite database, so a file written here is not a real MapLibre Native cache.
     */
    private fun save() {
        val file = cacheFile ?: return
        file.parentFile?.mkdirs()
        val json = buildJsonArray {
            regions.values.forEach { region ->
                val d = region.definition
                add(buildJsonObject {
                    put("id", region.id)
                    put("styleUrl", d.styleUrl)
                    put("bounds", buildJsonArray {
                        listOf(d.bounds.southwest.latitude, d.bounds.southwest.longitude, d.bounds.northeast.latitude, d.bounds.northeast.longitude)
                            .forEach { add(kotlinx.serialization.json.JsonPrimitive(it)) }
                    })
                    put("minZoom", d.minZoom)
                    put("maxZoom", d.maxZoom)
                    put("pixelRatio", d.pixelRatio)
                    put("includeIdeographs", d.includeIdeographs)
                    put("metadata", Base64.getEncoder().encodeToString(region.metadata))
                })
            }
        }
        file.writeText(json.toString())
    }

    /**
     * Only the JSON written by save can be read, so pointing this stub, or a merge, at a MapLibre
     * Native SQLite cache makes the JSON parse throw.
     */
    private fun readRegions(file: File): List<Region> =
        (Json.parseToJsonElement(file.readText()) as JsonArray).map { element ->
            val o: JsonObject = element.jsonObject
            val b = o.getValue("bounds").jsonArray.map { it.jsonPrimitive.double }
            Region(
                o.getValue("id").jsonPrimitive.long,
                OfflineRegionDefinition(
                    o.getValue("styleUrl").jsonPrimitive.content,
                    LatLngBounds(LatLng(b[0], b[1]), LatLng(b[2], b[3])),
                    o.getValue("minZoom").jsonPrimitive.double,
                    o.getValue("maxZoom").jsonPrimitive.double,
                    o.getValue("pixelRatio").jsonPrimitive.double.toFloat(),
                    o.getValue("includeIdeographs").jsonPrimitive.content.toBoolean(),
                ),
                Base64.getDecoder().decode(o.getValue("metadata").jsonPrimitive.content),
            )
        }

    public companion object {
        public fun create(options: RuntimeOptions): RuntimeHandle {
            val handle = RuntimeHandle(options.cachePath?.let(::File))
            Maplibre.log(LogSeverity.INFO, LogEvent.SETUP, "Runtime created with cache ${options.cachePath}")
            return handle
        }
    }
}

/** The number of tiles that cover the region, zoom levels past 22 counted as 22. */
private fun OfflineRegionDefinition.tileCount(): Long {
    var count = 0L
    for (z in floor(minZoom).toInt()..floor(maxZoom.coerceAtMost(22.0)).toInt()) {
        val n = 1L shl z
        fun x(longitude: Double) = floor((longitude + 180.0) / 360.0 * n).toLong().coerceIn(0, n - 1)
        fun y(latitude: Double): Long {
            val r = Math.toRadians(latitude.coerceIn(-85.0511, 85.0511))
            return floor((1.0 - ln(tan(r) + 1.0 / kotlin.math.cos(r)) / PI) / 2.0 * n).toLong().coerceIn(0, n - 1)
        }
        count += (x(bounds.northeast.longitude) - x(bounds.southwest.longitude) + 1) *
            (y(bounds.southwest.latitude) - y(bounds.northeast.latitude) + 1)
    }
    return count
}
