package io.element.android.call.ui

import androidx.compose.runtime.State
import io.element.android.call.api.rtc.MatrixRtcDetailWindow

/**
 * Tell MatrixRTC which tiles are composed: non-ringing tiles in the composed grid, plus the spotlight
 * and fullscreen tiles.
 */
internal fun composeTileGrid(
    state: ElementCallScreenState,
    spotlightTileId: String?,
    fullscreenTileId: String?,
    composedTileIds: State<Set<String>>,
    currentEventSink: State<(ElementCallScreenEvent) -> Unit>,
    currentBandIds: State<Set<String>>,
) {
    // Ringing tiles are left out even when spotlighted or fullscreen.
    val composed = (state.tiles).filter {
        it.ring == null &&
            (it.tileId in composedTileIds.value || it.tileId == spotlightTileId || it.tileId == fullscreenTileId)
    }
    currentEventSink.value(ElementCallScreenEvent.SetComposedTiles(composed.map { it.id }.toSet()))
    // Hint the detail window: the in-band range of remote tiles, plus the spotlight/fullscreen tiles
    // and the head of the remote list.
    val remoteTiles = state.tiles.filterNot { it.isLocal || it.ring != null }
    // Indices count positions in remoteTiles, with local and ringing tiles skipped.
    val bandHits =
        remoteTiles
            .mapIndexed { index, tile -> index to tile }
            .filter { (_, tile) -> tile.tileId in currentBandIds.value }
            .map { (index, _) -> index }
    // This spans the first to the last in-band index, gaps included: hits at 2 and 5 give 2..5. No
    // hits gives an empty range.
    val inBand = if (bandHits.isEmpty()) IntRange.EMPTY else bandHits.min()..bandHits.max()
    val additional =
        (composed.filter { it.tileId == spotlightTileId || it.tileId == fullscreenTileId }.map { it.id } +
            remoteTiles.take(HEAD_RANGE.last + 1).map { it.id })
            .toSet()
    currentEventSink.value(ElementCallScreenEvent.SetDetailWindow(MatrixRtcDetailWindow(inBand, additional)))
}
