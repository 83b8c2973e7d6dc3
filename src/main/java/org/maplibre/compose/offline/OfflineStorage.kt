package org.maplibre.compose.offline

import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.io.files.Path
import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.resource.MapResourceErrorReason
import org.maplibre.nativeffi.geo.LatLng
import org.maplibre.nativeffi.geo.LatLngBounds
import org.maplibre.nativeffi.offline.OfflineRegionDefinition
import org.maplibre.nativeffi.offline.OfflineRegionDownloadState
import org.maplibre.nativeffi.offline.OfflineRegionStatus
import org.maplibre.spatialk.geojson.BoundingBox
import org.maplibre.spatialk.geojson.Position

/** A region to keep offline: the tiles of [bounds] from [minZoom] to [maxZoom] for a style. */
public data class OfflinePackDefinition(
    val styleUrl: String,
    val bounds: BoundingBox,
    val minZoom: Int = 0,
    val maxZoom: Int = 22,
    val pixelRatio: Float = 1f,
    val includeIdeographs: Boolean = false,
)

/**
 * A pack starts at Unknown. Its other progress values describe a readable status, a reported tile
 * limit, or a load error.
 */
public sealed interface DownloadProgress {
    /** No status has been read yet. */
    public data object Unknown : DownloadProgress

    /**
     * requiredResourceCount is only an estimate while isRequiredResourceCountPrecise is false.
     */
    public data class Healthy(
        val status: DownloadStatus,
        val completedResourceCount: Long,
        val completedResourceBytes: Long,
        val completedTileCount: Long,
        val requiredResourceCount: Long,
        val isRequiredResourceCountPrecise: Boolean,
    ) : DownloadProgress

    public data class TileLimitExceeded(val limit: Long) : DownloadProgress

    public data class Error(val reason: MapResourceErrorReason, val message: String) : DownloadProgress
}

public enum class DownloadStatus { Paused, Downloading, Complete }

/**
 * Loading lasts until the packs are listed; awaitReady waits for the first state that is not
 * Loading.
 */
public sealed interface OfflineStorageState {
    public data object Loading : OfflineStorageState

    public data class Ready(val packs: Set<OfflinePack>) : OfflineStorageState

    public data class Failed(val error: Throwable) : OfflineStorageState
}

/**
 * awaitReady throws this with the start-up error as cause.
 */
public class OfflineStorageException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** Marks the storage that packs belong to. */
public interface OfflinePackOwner

/** One offline region, with its metadata and download progress as they change. */
public class OfflinePack internal constructor(
    internal val owner: OfflinePackOwner,
    internal val regionId: Long,
    public val definition: OfflinePackDefinition,
    metadata: ByteArray,
) {
    /**
     * The storage writes these flows; callers see only the read-only views below.
     */
    internal val metadataState = MutableStateFlow(metadata)
    internal val progressState = MutableStateFlow<DownloadProgress>(DownloadProgress.Unknown)
    /**
     * ByteArray equality is identity, so any new array counts as a new value here, even one with
     * the same contents.
     */
    public val metadata: StateFlow<ByteArray> = metadataState.asStateFlow()
    public val downloadProgress: StateFlow<DownloadProgress> = progressState.asStateFlow()
}

/** Offline packs and the ambient cache of one map runtime. */
public interface OfflineStorage : AutoCloseable {
    public val state: StateFlow<OfflineStorageState>

    /**
     * Without metadata, a pack gets an empty array.
     */
    public suspend fun create(definition: OfflinePackDefinition, metadata: ByteArray = ByteArray(0)): OfflinePack

    public fun resume(pack: OfflinePack)

    public fun pause(pack: OfflinePack)

    public suspend fun delete(pack: OfflinePack)

    public suspend fun invalidate(pack: OfflinePack)

    public suspend fun updateMetadata(pack: OfflinePack, metadata: ByteArray)

    public suspend fun mergeDatabase(databaseFile: Path): Set<OfflinePack>

    public suspend fun invalidateAmbientCache()

    public suspend fun clearAmbientCache()

    public suspend fun setMaximumAmbientCacheSize(sizeBytes: Long)
}

/** An engine's offline storage, checked against the runtime that it belongs to. */
internal interface OfflineStorageBackend : OfflineStorage {
    /**
     * Takes the check that requireRuntimeOpen is to run.
     */
    fun bindToRuntime(requireRuntimeOpen: () -> Unit)

    fun requireRuntimeOpen()
}

/**
 * A backend bound to its runtime: each call first checks that the runtime is open, and closing it
 * runs [onClose].
 */
internal class RuntimeBoundOfflineStorage(
    private val backend: OfflineStorageBackend,
    private val onClose: () -> Unit,
) : OfflineStorageBackend by backend {
    /**
     * The check runs first, so a closed runtime fails before the backend is reached.
     */
    override suspend fun create(definition: OfflinePackDefinition, metadata: ByteArray): OfflinePack {
        requireRuntimeOpen()
        return backend.create(definition, metadata)
    }

    override fun resume(pack: OfflinePack) {
        requireRuntimeOpen()
        backend.resume(pack)
    }

    override fun pause(pack: OfflinePack) {
        requireRuntimeOpen()
        backend.pause(pack)
    }

    override suspend fun delete(pack: OfflinePack) {
        requireRuntimeOpen()
        backend.delete(pack)
    }

    override suspend fun updateMetadata(pack: OfflinePack, metadata: ByteArray) {
        requireRuntimeOpen()
        backend.updateMetadata(pack, metadata)
    }

    /**
     * The backend closes first; onClose runs only if that close does not throw.
     */
    override fun close() {
        backend.close()
        onClose()
    }
}

/** Suspends until [storage] has listed its packs; throws its start-up failure. */
internal suspend fun awaitReady(storage: OfflineStorage) {
    // Returns on Ready or Failed. A Failed state is rethrown wrapped, with the original error as
    // cause.
    val state = storage.state.first { it !is OfflineStorageState.Loading }
    if (state is OfflineStorageState.Failed) throw OfflineStorageException("The offline storage failed to start", state.error)
}

internal fun toFfiRegionDefinition(definition: OfflinePackDefinition): OfflineRegionDefinition {
    // Equal zooms are allowed: 5 to 5 is one level. A reversed range throws
    // IllegalArgumentException.
    require(definition.minZoom <= definition.maxZoom) { "minZoom ${definition.minZoom} is above maxZoom ${definition.maxZoom}" }
    // BoundingBox positions hold longitude first and LatLng holds latitude first, so each corner
    // is reordered.
    return OfflineRegionDefinition(
        styleUrl = definition.styleUrl,
        bounds = LatLngBounds(
            LatLng(definition.bounds.southwest.latitude, definition.bounds.southwest.longitude),
            LatLng(definition.bounds.northeast.latitude, definition.bounds.northeast.longitude),
        ),
        minZoom = definition.minZoom.toDouble(),
        maxZoom = definition.maxZoom.toDouble(),
        pixelRatio = definition.pixelRatio,
        includeIdeographs = definition.includeIdeographs,
    )
}

/** Null, logged, for a region whose zoom range has no whole level or whose bounds are not finite. */
internal fun toOfflinePackDefinition(definition: OfflineRegionDefinition, logger: MapLog?): OfflinePackDefinition? {
    // All four corner numbers must be finite, or the region is dropped.
    val corners = with(definition.bounds) { listOf(southwest.latitude, southwest.longitude, northeast.latitude, northeast.longitude) }
    // Rounds inward so the pack holds only whole levels inside the native range. For example, 2.3
    // to 7.8 becomes 3 to 7, while 4.2 to 4.8 gives 5 above 4 and returns null.
    val minZoom = ceil(definition.minZoom)
    // An infinite or very large maxZoom is capped at Int.MAX_VALUE, so the toInt below stays
    // within Int.
    val maxZoom = floor(definition.maxZoom.coerceAtMost(Int.MAX_VALUE.toDouble()))
    if (corners.any { !it.isFinite() } || minZoom > maxZoom) {
        logger?.w { "Offline region for ${definition.styleUrl} has no representable bounds or zoom range" }
        return null
    }
    // Each Position is built from longitude then latitude.
    return OfflinePackDefinition(
        styleUrl = definition.styleUrl,
        bounds = BoundingBox(
            Position(definition.bounds.southwest.longitude, definition.bounds.southwest.latitude),
            Position(definition.bounds.northeast.longitude, definition.bounds.northeast.latitude),
        ),
        minZoom = minZoom.toInt(),
        maxZoom = maxZoom.toInt(),
        pixelRatio = definition.pixelRatio,
        includeIdeographs = definition.includeIdeographs,
    )
}

/**
 * Always gives Healthy; the other progress kinds are not made here.
 */
internal fun OfflineRegionStatus.toDownloadProgress(): DownloadProgress =
    DownloadProgress.Healthy(
        status = when {
            // Complete needs a precise count. For example, 120 done of a precise 120 is Complete
            // even while the state is ACTIVE, but 120 done of an estimated 100 falls through to
            // the download state.
            requiredResourceCountIsPrecise && completedResourceCount >= requiredResourceCount -> DownloadStatus.Complete
            // ACTIVE reads as Downloading, and any other download state reads as Paused.
            downloadState == OfflineRegionDownloadState.ACTIVE -> DownloadStatus.Downloading
            else -> DownloadStatus.Paused
        },
        completedResourceCount = completedResourceCount,
        completedResourceBytes = completedResourceSize,
        completedTileCount = completedTileCount,
        requiredResourceCount = requiredResourceCount,
        isRequiredResourceCountPrecise = requiredResourceCountIsPrecise,
    )
