/*
 * Maps each upstream value to a Boolean screen-sharing flag and forwards it to the wrapped
 * collector.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcLocalState
import kotlinx.coroutines.flow.FlowCollector

class IsScreenSharingCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null state emits false.
        val localState = value as MatrixRtcLocalState?
        collector.emit(localState?.isScreenSharing == true)
    }
}
