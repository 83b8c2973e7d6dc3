/*
 * Lifecycle listener whose call start, join and end callbacks do nothing and whose foreground
 * check always reports true.
 */
package io.element.android.call.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * [ElementCallLifecycleListener] that does nothing and reports the app as foregrounded.
 */
object NoOpElementCallLifecycleListener : ElementCallLifecycleListener {
    /**
     * flowOf emits true once and then completes.
     */
    override fun isAppInForeground(): Flow<Boolean> = flowOf(true)

    override fun onCallStarted(callData: ElementCallData) = Unit

    override fun onCallJoined(callData: ElementCallData) = Unit

    override fun onCallEnded(callData: ElementCallData, reason: ElementCallEndReason) = Unit
}
