/*
 * Bundles a nullable server name with URL, room, slot and member identifier strings.
 */
package org.gallarel.rtc

data class FfiLiveKitTokenRequest(
    var serverName: kotlin.String?,
    var url: kotlin.String,
    var roomId: kotlin.String,
    var slotId: kotlin.String,
    var memberId: kotlin.String,
) {
    public companion object
}
