package io.element.android.call.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.MutableFloatState

/**
 * If the content is scrolled past the max-scroll line, animate
 * back to it as an app-initiated scroll.
 */
internal suspend fun snapBackOverscroll(
    fullscreenId: String?,
    scrollOffset: MutableFloatState,
    layout: CallStageLayout,
    height: Float,
    userScroll: UserScrollTracker,
    scrollable: ScrollableState,
) {
    // In fullscreen the offset is left as it is.
    if (fullscreenId != null) return
    // E.g. offset 750 with maxScroll 600 gives an excess of 150 to scroll back.
    val excess = scrollOffset.floatValue - layout.maxScroll(height)
    if (excess > 0f) {
        userScroll.appScroll {
            scrollBackBy(scrollable, excess)
        }
    }
}
