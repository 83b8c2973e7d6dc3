package org.gallarel.rtc

/**
 * One target's per-device delivery outcome.
 */
data class FfiToDeviceDelivery (
    var `userId`: String, 
    var `deviceId`: String, 
    /**
     * The per-device send error, if any.
     */
    var `error`: String?
) {
    /**
     * The empty companion gives this type a place to attach extension members.
     */
    companion object
}
