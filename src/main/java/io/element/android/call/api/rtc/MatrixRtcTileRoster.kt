package io.element.android.call.api.rtc

/**
 * The roster of tiles for one room's ongoing call.
 *
 * [order] holds the ranked tile references, while [detail] maps each id to its
 * [MatrixRtcTile] content.
 */
data class MatrixRtcTileRoster(
    val order: List<MatrixRtcTileRef>,
    val detail: Map<MatrixRtcTileId, MatrixRtcTile>,
) {
    /** The ranked tiles, materialized from [order] + [detail]; references without detail are skipped. */
    val ranked: List<MatrixRtcTile>
        get() = order.mapNotNull { detail[it.id] }

    companion object {
        /**
         * Shared roster with no tiles; its ranked list is always empty because order is empty.
         */
        val EMPTY = MatrixRtcTileRoster(emptyList(), emptyMap())
    }
}
