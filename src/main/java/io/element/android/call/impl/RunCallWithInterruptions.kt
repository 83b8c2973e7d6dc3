/*
 * Runs the snapshot's call while following interruptions in a sibling coroutine.
 */
package io.element.android.call.impl

import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.impl.analytics.ElementCallAnalyticsReporter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun DefaultElementCallController.runCallWithInterruptions(
    current: ElementCallSnapshot,
    attempt: ElementCallAnalyticsReporter,
): Unit = coroutineScope {
    // The scope waits for this child as well, and an exception in either task cancels the other.
    launch { followInterruptions() }
    runCall(current.callData, attempt)
}
