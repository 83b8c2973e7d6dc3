package org.gallarel.rtc

/** Parameters for joining an RTC session. */
data class FfiJoinSessionParams (
    /** Application slot identifier; optional. */
    var applicationSlotId: String? = null,
    var transport: FfiJoinTransport,
    var kind: FfiCallKind,
    /** Keep-alive timeout in milliseconds. */
    var keepAliveTimeoutMs: ULong?,
    /** Sticky-event duration in milliseconds. */
    var stickyDurationMs: ULong?,
    /** Degraded lifetime in milliseconds; optional. */
    var degradedLifetimeMs: ULong? = null,
    var encryptionConfig: FfiEncryptionConfig?,
    /** Reaction key-distribution and receive-policy tuning; optional. */
    var reactions: FfiReactionsConfig? = null,
    /** Declared call intent; optional. */
    var intent: FfiCallIntent? = null,
) {
    /**
     * The empty companion only gives extension functions a receiver. keepAliveTimeoutMs,
     * stickyDurationMs and encryptionConfig have no default, so callers must pass them, even as
     * null.
     */
    companion object
}
