/*
 * Animates the scrollable backward by the excess, suspending until the animation ends.
 */
package io.element.android.call.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy

internal suspend fun scrollBackBy(scrollable: ScrollableState, excess: Float) {
    scrollable.animateScrollBy(-excess)
}
