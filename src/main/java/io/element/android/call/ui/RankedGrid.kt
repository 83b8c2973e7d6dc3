package io.element.android.call.ui

import androidx.compose.ui.geometry.Rect
import kotlin.math.min

/**
 * Lays the tiles out in rank order: the spotlight tile, when there is one, spans the stage's width
 * at the top, no taller than the stage leaves above the controls, and the other tiles fill rows of
 * [CallStageMetrics.columns] (landscape: [CallStageMetrics.landscapeColumns]) below it, a short
 * last row centred. The content ends a margin and the controls clearance below the last row.
 */
internal fun computeRankedGrid(input: CallStageLayout.Input): CallStageLayout {
    val m = input.metrics
    val columns = if (m.isLandscape) m.landscapeColumns else m.columns
    val width = m.width - 2 * m.margin
    val rects = LinkedHashMap<String, Rect>()
    var top = m.margin
    val spotlight = input.tiles.firstOrNull { it.tileId == input.spotlightTileId }
    if (spotlight != null) {
        val height = min(width / m.spotlightAspect, m.height - m.controlsClearance - 2 * m.margin)
        rects[spotlight.tileId] = Rect(m.margin, top, m.margin + width, top + height)
        top += height + m.gap
    }
    val tileWidth = (width - (columns - 1) * m.gap) / columns
    val tileHeight = tileWidth / m.tileAspect
    input.tiles.filter { it !== spotlight }.chunked(columns).forEachIndexed { row, cells ->
        val left = m.margin + (columns - cells.size) * (tileWidth + m.gap) / 2
        cells.forEachIndexed { column, tile ->
            val x = left + column * (tileWidth + m.gap)
            val y = top + row * (tileHeight + m.gap)
            rects[tile.tileId] = Rect(x, y, x + tileWidth, y + tileHeight)
        }
    }
    val bottom = (rects.values.maxOfOrNull { it.bottom } ?: 0f) + m.margin + m.controlsClearance
    return CallStageLayout(rects, emptySet(), bottom).withFullscreen(input)
}
