package io.element.android.call.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pause the RTC subscription on a tile that left the spotlight, then release it for good on any tile
 * not re-shown within three seconds. The linger is what stops rapid focus/defocus flapping from
 * thrashing subscriptions: re-entering a band within the window cancels the eviction.
 */
internal suspend fun syncTileBands(
    lastBandIds: SetRef,
    spotlightTileId: String?,
    fullscreenTileId: String?,
    lastCenterTileId: StringRef,
    currentBandIds: State<Set<String>>,
    lingerJobs: MutableMap<String, Job>,
    retainedTileIds: SnapshotStateMap<String, Unit>,
    tilesById: ImmutableMap<String, CallTileData>,
    currentEventSink: State<(ElementCallScreenEvent) -> Unit>,
    lingerScope: CoroutineScope,
) {
    // A tile (re-)entering a band is kept alive; cancel its eviction linger.
    (currentBandIds.value - lastBandIds.value + setOfNotNull(spotlightTileId, fullscreenTileId)).forEach { id ->
        lingerJobs.remove(id)?.cancel()
        // Band or spotlight membership now keeps the tile composed, so it no longer needs
        // retaining.
        retainedTileIds.remove(id)
    }
    // Pause the tile that just left the spotlight and is not in a band, so its subscription drops promptly.
    val departedCenter = lastCenterTileId.value?.takeIf {
        // The previous spotlight tile counts as departed only if it is neither the current
        // spotlight, the fullscreen tile, nor in a band.
        it != spotlightTileId && it != fullscreenTileId && it !in currentBandIds.value
    }
    departedCenter?.let { constrainTile(tilesById, currentEventSink, it, MatrixRtcVideoConstraints.Paused) }
    // A tile that left the bands (or the departed spotlight tile) stays retained and is released after
    // the linger; re-entering within it cancels the release.
    val gone = lastBandIds.value - currentBandIds.value - setOfNotNull(spotlightTileId, fullscreenTileId) +
        setOfNotNull(departedCenter)
    gone.forEach { id ->
        retainedTileIds[id] = Unit
        // The tile is retained before the job starts, so it stays composed during the linger. The
        // job clears that retention and its own map entry before releasing.
        lingerJobs[id] = lingerScope.launch {
            delay(3_000L)
            retainedTileIds.remove(id)
            lingerJobs.remove(id)
            constrainTile(tilesById, currentEventSink, id, MatrixRtcVideoConstraints.Released)
        }
    }
    // Both are updated only after the diffs above, so the next call compares against this call's
    // state.
    lastBandIds.value = currentBandIds.value
    lastCenterTileId.value = spotlightTileId
}

/** Sends a [ElementCallScreenEvent.SetVideoConstraints] for a remote tile; no-op for the local preview or a video-less tile. */
private fun constrainTile(
    tilesById: ImmutableMap<String, CallTileData>,
    currentEventSink: State<(ElementCallScreenEvent) -> Unit>,
    id: String,
    constraints: MatrixRtcVideoConstraints,
) {
    // An id no longer in tilesById sends nothing.
    val tile = tilesById[id] ?: return
    if (tile.isLocal || !tile.hasVideo) return
    currentEventSink.value(ElementCallScreenEvent.SetVideoConstraints(tile.memberId, tile.streamKind, constraints))
}
