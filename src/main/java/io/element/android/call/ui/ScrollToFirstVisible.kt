/*
 * When the orientation changes, jumps the scroll offset so the remembered first visible tile sits
 * at the grid's top, clamped to the scrollable range.
 */
package io.element.android.call.ui

import androidx.compose.runtime.MutableFloatState

internal fun scrollToFirstVisible(
    seenOrientation: BooleanRef,
    isLandscape: Boolean,
    firstVisibleId: StringRef,
    layout: CallStageLayout,
    scrollOffset: MutableFloatState,
    height: Float,
) {
    if (seenOrientation.value == isLandscape) return
    seenOrientation.value = isLandscape
    val targetId = firstVisibleId.value ?: return
    val targetRect = layout.tiles[targetId] ?: return
    val gridMinTop = layout.tiles.values.minOf { it.top }
    // For example, a tile top of 500 and a grid top of 100 give an offset of 400, capped at
    // maxScroll.
    scrollOffset.floatValue = (targetRect.top - gridMinTop)
        .coerceIn(0f, layout.maxScroll(height))
}
