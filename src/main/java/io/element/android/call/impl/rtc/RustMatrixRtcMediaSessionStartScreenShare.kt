package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcMediaSession
import io.element.android.call.api.rtc.MatrixRtcScreenCaptureToken

/** Switches screen sharing on with the user's consent [token]; the result of the call is ignored. */
internal suspend fun MatrixRtcMediaSession.startScreenShare(token: MatrixRtcScreenCaptureToken) {
    setScreenShareEnabled(true, token)
}
