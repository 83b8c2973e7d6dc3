package org.gallarel.rtc

/** Code and optional reason recorded when leaving a session. */
data class FfiLeaveReason(
    var code: String,
    var reason: String?,
) {
    /**
     * A code is always required, but reason may be null.
     */
    companion object
}
