/*
 * Holds a mutable, initially null slot for a flow of RTC video frames.
 */
package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import kotlinx.coroutines.flow.Flow

private class LastFrames {
    var value: Flow<MatrixRtcVideoFrame>? = null
}
