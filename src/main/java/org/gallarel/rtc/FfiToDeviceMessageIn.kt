/*
 * Carries an incoming to-device message's sender, event type, JSON content string and encryption
 * info.
 */
package org.gallarel.rtc

data class FfiToDeviceMessageIn (
    var `sender`: String, 
    var `eventType`: String, 
    var `contentJson`: String, 
    var `encryption`: FfiEventEncryption
) {
    companion object
}
