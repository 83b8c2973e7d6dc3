package io.element.android.call.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Records every tile id seen and tracks the tiles that left since the previous update; a tile that is
 * present again is dropped from the leavers.
 */
internal fun trackLeavers(
    state: ElementCallScreenState,
    allKnownTileIds: MutableSet<String>,
    previousTiles: TilesRef,
    leavedTiles: SnapshotStateMap<String, CallTileData>,
) {
    // Ids are only ever added here, never removed.
    state.tiles.forEach { allKnownTileIds.add(it.tileId) }
    val currentIds = state.tiles.map { it.tileId }.toSet()
    // Record tiles that left since the previous update.
    previousTiles.value.forEach { tile ->
        if (tile.tileId !in currentIds) leavedTiles[tile.tileId] = tile
    }
    // A re-added tile (left, then rejoined with the same id) is no longer a leaver.
    currentIds.forEach { leavedTiles.remove(it) }
    // This is stored after the diff so the next update finds leavers against this list.
    previousTiles.value = state.tiles
}
