/* Stand-in for the renderer's offline-region types; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.offline

import org.maplibre.nativeffi.geo.LatLngBounds

public enum class OfflineRegionDownloadState { INACTIVE, ACTIVE }

/** A tile pyramid: the tiles of [bounds] from [minZoom] to [maxZoom] for the style at [styleUrl]. */
public data class OfflineRegionDefinition(
    public val styleUrl: String,
    public val bounds: LatLngBounds,
    public val minZoom: Double,
    public val maxZoom: Double,
    public val pixelRatio: Float,
    public val includeIdeographs: Boolean,
)

public class OfflineRegionInfo(
    public val id: Long,
    public val definition: OfflineRegionDefinition,
    public val metadata: ByteArray,
)

public data class OfflineRegionStatus(
    public val downloadState: OfflineRegionDownloadState,
    public val completedResourceCount: Long,
    public val completedResourceSize: Long,
    public val completedTileCount: Long,
    public val requiredResourceCount: Long,
    public val requiredResourceCountIsPrecise: Boolean,
)

/** Why a resource of an offline region could not be loaded. */
public enum class ResponseErrorReason { NOT_FOUND, SERVER, CONNECTION, RATE_LIMIT, OTHER }
