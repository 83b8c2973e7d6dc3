package org.gallarel.rtc

/** Why an inbound key delivery was not accepted. */
sealed class FfiKeyRejection {

    /** A share arrived without its authenticated sender binding. */
    object Cleartext : FfiKeyRejection()

    /** The authenticated sender does not confirm the receiving user's own device. */
    object SenderNotConfirmed : FfiKeyRejection()

    /** The authenticated sending device could not be verified. */
    object UnverifiableDevice : FfiKeyRejection()

    /**
     * The authenticated sending device id does not match the trusted
     * sharing device for this key exchange.
     */
    data class DeviceMismatch(
        val expected: String,
        val actual: String?,
    ) : FfiKeyRejection() {
        /**
         * Here actual may be null, unlike in SenderMismatch, where both ids are always present.
         */
        companion object
    }

    /**
     * The sender key event was encrypted by an authenticated sender other
     * than the claimed one.
     */
    data class SenderMismatch(
        val expected: String,
        val actual: String,
    ) : FfiKeyRejection() {
        companion object
    }

    /** The claimed room id does not match the session the share refers to. */
    data class RoomMismatch(
        val claimed: String,
    ) : FfiKeyRejection() {
        /**
         * Only the claimed room id is carried, not the session's own room id.
         */
        companion object
    }

    /**
     * The empty companions give extension functions a receiver.
     */
    companion object
}
