package org.gallarel.rtc

/**
 * One decoded MatrixRTC membership.
 *
 * [roomId] qualifies [slotId]/[memberId], which are only unique within a room. [stickyKey] is the
 * key of the sticky membership event. [transports] are the transports advertised by this
 * membership.
 */
data class JoinedMembership(
    var roomId: String,
    var slotId: String,
    var sender: String,
    var senderDeviceId: String?,
    var stickyKey: String,
    var memberId: String,
    var membershipEventId: String?,
    var application: String?,
    var transports: List<FfiRtcTransport>,
    var canSubscribe: List<String>,
) {
    /**
     * Empty companion so extension functions can be declared on JoinedMembership.Companion.
     */
    companion object
}
