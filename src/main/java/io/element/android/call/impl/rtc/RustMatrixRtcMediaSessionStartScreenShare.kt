package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcMediaSession

/** Switches screen sharing off; the result of the call is ignored. */
internal suspend fun MatrixRtcMediaSession.startScreenShare() {
    setScreenShareEnabled(false)
}
