package org.gallarel.rtc

/**
 * Holds no member id, unlike FfiStreamRef: only the kind and mute state.
 */
data class FfiStreamState(
    var kind: FfiStreamKind,
    /** Whether this stream is muted. */
    var muted: Boolean
) {
    companion object
}
