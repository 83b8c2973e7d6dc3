package io.element.android.call.ui

import androidx.compose.ui.geometry.Rect

/**
 * The own tile floating over the stage: its [tileId], its [rect] and the [corner] it anchors to.
 */
data class FloatingOwnTile(
    val tileId: String,
    val rect: Rect,
    val corner: ElementCallOwnTileCorner,
)
