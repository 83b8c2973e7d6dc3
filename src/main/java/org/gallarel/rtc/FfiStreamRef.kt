package org.gallarel.rtc

/**
 * Identifies a stream by member and kind.
 */
data class FfiStreamRef(
    var memberId: String,
    var kind: FfiStreamKind
) {
    /**
     * Equality uses memberId and kind; don't mutate an instance while it is a key.
     */
    companion object
}
