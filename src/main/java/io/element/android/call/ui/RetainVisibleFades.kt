package io.element.android.call.ui

import androidx.compose.runtime.snapshots.SnapshotStateSet

/**
 * Drop faded-out ids whose tiles are no longer hidden by the
 * layout.
 */
internal fun retainVisibleFades(
    fadedOut: SnapshotStateSet<String>,
    layout: CallStageLayout,
) {
    // Ids not in hiddenTileIds are removed, so an empty hidden set clears every fade.
    fadedOut.retainAll(layout.hiddenTileIds)
}
