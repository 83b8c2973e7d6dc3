package org.gallarel.rtc

/**
 * One tile of the call grid: a member's camera or screen share, with what the layout shows on it.
 */
data class FfiCallTile(
    var memberId: String,
    var kind: FfiTileKind,
    var userId: String,
    var deviceId: String?,
    var hero: Boolean,
    var hasVideo: Boolean,
    var microphoneMuted: Boolean,
    var speaking: Boolean,
    var handRaisedAtMs: ULong?,
    var handRaisedPosition: UInt?,
    var connection: FfiConnectionState,
    var unableToDecrypt: FfiUnableToDecrypt?,
) {
    companion object
}
