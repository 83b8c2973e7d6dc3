package io.element.android.call.ui

import androidx.compose.ui.geometry.Rect

/** One tile's cell: its bounds plus whether it is sticky and how it is shown. */
private data class TileSlot(
    val rect: Rect,
    val isSticky: Boolean,
    val appearance: CallTileAppearance
) {
    /**
     * Derived from appearance, so it can never disagree with it.
     */
    val isFullscreen: Boolean get() = appearance == CallTileAppearance.Fullscreen
}
