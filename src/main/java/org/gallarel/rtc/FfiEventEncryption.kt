package org.gallarel.rtc

/**
 * How an incoming event was encrypted, if it was.
 */
data class FfiEventEncryption(
    var encrypted: Boolean,
    var senderDeviceId: String?,
    var senderConfirmed: Boolean?,
) {
    companion object
}
