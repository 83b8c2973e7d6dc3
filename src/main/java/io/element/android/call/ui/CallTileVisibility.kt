package io.element.android.call.ui

import androidx.compose.ui.geometry.Rect

/**
 * Where a call grid tile sits relative to its scroll pane's viewport.
 */
internal enum class CallTileVisibility {
    Live,
    Paused,
    Released;

    companion object {
        // Extra margin, as a fraction of the viewport height, above and below the viewport within which a tile
        // counts as Paused rather than Released.
        const val BAND_REACH = 1.0f

        // Extra margin, as a fraction of the viewport height, that a tile which was already Live keeps while it
        // stays Live, so small bound changes don't flip it in and out of Live.
        const val LIVE_HYSTERESIS = 0.5f

        /**
         * Classifies [rect] (the tile's current screen bounds) against [viewport]. A tile overlapping the viewport
         * is Live, one overlapping the viewport extended by [BAND_REACH] of its height is Paused, any other is
         * Released.
         *
         * [wasLive] widens the Live band by [LIVE_HYSTERESIS] of the viewport height so a tile that was already
         * Live doesn't leave it as soon as it edges out of the strict viewport.
         */
        fun forRect(
            rect: androidx.compose.ui.geometry.Rect,
            viewport: androidx.compose.ui.geometry.Rect,
            wasLive: Boolean,
        ): CallTileVisibility {
            // With a 1000 px tall viewport, a tile that was Live stays Live up to 500 px past
            // either edge. Otherwise it must overlap the viewport itself.
            val liveReach = if (wasLive) {
                (viewport.bottom - viewport.top) * LIVE_HYSTERESIS
            } else {
                0f
            }

            // Live is tested first because its band, at most half a viewport beyond each edge,
            // lies inside the Paused band. Swapped, Live could never be returned. Rect.overlaps
            // ignores mere edge contact.
            return when {
                rect.overlaps(viewport.inflateVertically(liveReach)) -> Live
                rect.overlaps(viewport.inflateVertically(BAND_REACH * (viewport.bottom - viewport.top))) -> Paused
                else -> Released
            }
        }
    }
}

/** This rect grown by [delta] above and below; its width stays. */
private fun Rect.inflateVertically(delta: Float): Rect = Rect(left, top - delta, right, bottom + delta)
