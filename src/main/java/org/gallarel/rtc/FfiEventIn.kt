package org.gallarel.rtc

/**
 * A room event the backend hands to the engine; [contentJson] is the raw event content.
 */
data class FfiEventIn(
    var eventId: String,
    var sender: String,
    var eventType: String,
    var stateKey: String?,
    var originServerTs: ULong,
    var contentJson: String,
    var encryption: FfiEventEncryption,
) {
    companion object
}
