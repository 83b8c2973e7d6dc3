/*
 * Callbacks for a call being joined, started and ended, plus a flow of app foreground state.
 */
package io.element.android.call.api

import kotlinx.coroutines.flow.Flow

interface ElementCallLifecycleListener {
    fun isAppInForeground(): Flow<Boolean>
    fun onCallJoined(callData: ElementCallData)
    fun onCallStarted(callData: ElementCallData)
    fun onCallEnded(callData: ElementCallData, reason: ElementCallEndReason)
}
