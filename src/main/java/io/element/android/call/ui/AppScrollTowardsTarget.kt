package io.element.android.call.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.MutableFloatState

/**
 * Scrolls towards [target] through [UserScrollTracker.appScroll],
 * so the scroll is run as an app-initiated one.
 */
internal suspend fun appScrollTowardsTarget(
    userScroll: UserScrollTracker,
    scrollable: ScrollableState,
    target: Float,
    layout: CallStageLayout,
    height: Float,
    scrollOffset: MutableFloatState,
) {
    // Callers may pass any target, because scrollTowardsTarget clamps it to the range from 0 to
    // maxScroll.
    userScroll.appScroll {
        scrollTowardsTarget(scrollable, target, layout, height, scrollOffset)
    }
}
