package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcLoggingConfiguration
import kotlin.time.Duration

/** Per-entry-point Element Call configuration. */
data class ElementCallOptions(
    val logging: MatrixRtcLoggingConfiguration? = null,
    val notification: ElementCallNotificationConfig = ElementCallNotificationConfig(),
    /** Whether screen sharing should be enabled in the WebView. */
    val isScreenSharingEnabled: Boolean = false,
    /**
     * Element Call mutes join/leave sounds when the call already has at least this many
     * participants.
     *
     * Default is 8.
     */
    val participantCapForJoinLeaveSounds: Int = DEFAULT_PARTICIPANT_CAP_FOR_JOIN_LEAVE_SOUNDS,
    /** Lifetime for new ringing generated for this call start. */
    val ringLifetime: Duration? = null,
    /** Whether falling back is allowed when connecting to the SFU fails. */
    val isSfuFallbackEnabled: Boolean = false,
    /** Forces developer mode in Element Call. */
    val isDeveloperModeEnabled: Boolean = false,
) {
    companion object {
        /**
         * Default for participantCapForJoinLeaveSounds. With it, Element Call mutes join and leave
         * sounds once the call already has 8 or more participants.
         */
        const val DEFAULT_PARTICIPANT_CAP_FOR_JOIN_LEAVE_SOUNDS: Int = 8
    }
}
