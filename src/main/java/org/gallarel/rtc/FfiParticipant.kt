package org.gallarel.rtc

/**
 * A participant in the call, together with their streams.
 */
public data class FfiParticipant(
    public var memberId: String,
    public var userId: String,
    public var deviceId: String?,
    public var isLocal: Boolean,
    public var connection: FfiConnectionState,
    public var unableToDecrypt: FfiUnableToDecrypt?,
    public var streams: List<FfiStreamState>,
    /**
     * When this participant raised their hand (ms), or `null` if not raised.
     */
    public var handRaisedAtMs: ULong?,
    /**
     * Position in the hand-raise queue, or `null` when not raised.
     */
    public var handRaisedPosition: UInt?
) {
    /**
     * Every field is var and feeds the generated hashCode, so mutating an instance used as a hash
     * key breaks lookups.
     */
    public companion object
}
