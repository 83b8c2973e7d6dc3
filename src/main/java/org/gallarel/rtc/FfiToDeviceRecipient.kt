/*
 * Names one to-device target by its user id and device id.
 */
package org.gallarel.rtc

data class FfiToDeviceRecipient (
    var `userId`: String, 
    var `deviceId`: String
) {
    companion object
}
