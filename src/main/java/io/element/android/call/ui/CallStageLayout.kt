package io.element.android.call.ui

import androidx.compose.ui.geometry.Rect

/**
 * The ranks at the head of the roster, whose detail is always fetched so the first tiles can show
 * at once (as many as the ranking threshold of 4 that the call sets).
 */
internal val HEAD_RANGE: IntRange = 0..3

/**
 * Where a [CallStageArrangement] puts the tiles of the call stage.
 *
 * @property tiles each tile's bounds by tile id, in stage pixels with the grid unscrolled. A
 *   fullscreen tile covers the stage itself.
 * @property hiddenTileIds tiles that keep a place but are not shown, such as those behind a
 *   fullscreen tile, so they fade out instead of leaving.
 * @property bottom the bottom of the content, with the outer margin and the controls clearance.
 */
data class CallStageLayout(
    val tiles: Map<String, Rect>,
    val hiddenTileIds: Set<String>,
    val bottom: Float,
) {
    /** How far the content scrolls in a viewport [height] pixels tall; 0 when it fits. */
    fun maxScroll(height: Float): Float = (bottom - height).coerceAtLeast(0f)

    /**
     * What an arrangement lays out: the [tiles] in rank order on a stage of [metrics], the tile in
     * the spotlight (a hero or a speaker; in a small call, its speaker), the fullscreen tile, and
     * the corner that the own tile floats in.
     */
    data class Input(
        val tiles: List<CallTileData>,
        val metrics: CallStageMetrics,
        val spotlightTileId: String? = null,
        val fullscreenTileId: String? = null,
        val ownTileCorner: ElementCallOwnTileCorner = ElementCallOwnTileCorner.initial,
    )

    /** A tile's cell in the grid: its [row] and [column], from 0. */
    data class GridPosition(val row: Int, val column: Int)
}

/**
 * Puts the input's fullscreen tile, when it is on the stage, over the whole stage and hides every
 * other tile where it is.
 */
internal fun CallStageLayout.withFullscreen(input: CallStageLayout.Input): CallStageLayout {
    val id = input.fullscreenTileId?.takeIf { it in tiles } ?: return this
    return copy(
        tiles = tiles + (id to Rect(0f, 0f, input.metrics.width, input.metrics.height)),
        hiddenTileIds = tiles.keys - id,
    )
}
