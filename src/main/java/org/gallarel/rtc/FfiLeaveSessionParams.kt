package org.gallarel.rtc

/**
 * leaveReason has no default, so callers pass null explicitly to omit it.
 */
data class FfiLeaveSessionParams (
    /** Optional reason for leaving. */
    var leaveReason: FfiLeaveReason?,
) {
    companion object
}
