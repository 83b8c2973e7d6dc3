package io.element.android.call.ui

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Capture whether the scroll was in flight at the moment the
 * finger touched the screen.
 *
 * The down is observed on the Initial pass, so the flag is read
 * before the gestures on the Main pass handle it.
 */
internal suspend fun AwaitPointerEventScope.recordScrollStateOnDown(
    downStoppedScroll: BooleanRef,
    scrollable: ScrollableState,
) {
    // requireUnconsumed = false lets the down be seen even if another handler has already consumed
    // it.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // Each new down overwrites the value from the previous touch.
    downStoppedScroll.value = scrollable.isScrollInProgress
}
