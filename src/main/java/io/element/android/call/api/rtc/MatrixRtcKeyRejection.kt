package io.element.android.call.api.rtc

/** Reason a media key was rejected. */
public sealed interface MatrixRtcKeyRejection {
    /** The sender differs from the expected one. */
    public data class SenderMismatch(
        val expected: String,
        val actual: String,
    ) : MatrixRtcKeyRejection

    /** The claimed room differs from the expected one. */
    public data class RoomMismatch(
        val claimed: String,
    ) : MatrixRtcKeyRejection

    /** The sending device id differs from the expected one. */
    public data class DeviceMismatch(
        val expected: String,
        val actual: String?,
    ) : MatrixRtcKeyRejection

    /** The key arrived in cleartext. */
    public data object Cleartext : MatrixRtcKeyRejection

    /** The key came from a device that was not verifiable. */
    public data object UnverifiableDevice : MatrixRtcKeyRejection

    /** The sending device was not confirmed. */
    public data object SenderNotConfirmed : MatrixRtcKeyRejection
}
