/*
 * Holds tile rectangles and grid positions keyed by string, plus a bottom edge.
 */
package io.element.android.call.ui

import androidx.compose.ui.geometry.Rect

private data class Rows(
    val tiles: Map<String, Rect>,
    val positions: Map<String, CallStageLayout.GridPosition>,
    val bottom: Float,
)
