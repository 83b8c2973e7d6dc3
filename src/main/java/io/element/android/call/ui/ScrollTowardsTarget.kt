/*
 * Animates the scrollable so the offset ends at the target, clamped to the range 0 to maxScroll.
 */
package io.element.android.call.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.MutableFloatState

internal suspend fun scrollTowardsTarget(
    scrollable: ScrollableState,
    target: Float,
    layout: CallStageLayout,
    height: Float,
    scrollOffset: MutableFloatState,
) {
    val clamped = target.coerceIn(0f, layout.maxScroll(height))
    // For example, a target of 900, a max of 600 and an offset of 200 scroll by 400.
    val delta = clamped - scrollOffset.floatValue
    scrollable.animateScrollBy(delta)
}
