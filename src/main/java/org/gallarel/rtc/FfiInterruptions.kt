package org.gallarel.rtc

/**
 * Possible causes of a call interruption. Each list carries participant ids.
 */
data class FfiInterruptions(
    /** Health of the signalling connection. */
    var signalling: FfiSignallingHealth,
    /** Our own membership has lapsed. */
    var ownMembershipLapsed: kotlin.Boolean,
    /** Connection state of our own media. */
    var ownMedia: FfiConnectionState,
    /** Members that are reconnecting. */
    var membersReconnecting: kotlin.collections.List<kotlin.String>,
    /** Members that are unreachable. */
    var membersUnreachable: kotlin.collections.List<kotlin.String>,
    /** Members whose media cannot be decrypted. */
    var unableToDecrypt: kotlin.collections.List<kotlin.String>,
    /** Participants that could not be mapped. */
    var unmappable: kotlin.collections.List<kotlin.String>,
) {
    /**
     * Empty companion, so extensions can be called as FfiInterruptions.name(...). No field has a
     * default, so all seven must be passed at construction.
     */
    companion object
}
