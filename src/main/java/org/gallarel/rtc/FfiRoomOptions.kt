/*
 * Holds an optional membership format for a room, null by default.
 */
package org.gallarel.rtc

/**
 * Room options.
 */
data class FfiRoomOptions(
    var format: FfiMembershipFormat? = null,
) {
    companion object
}
