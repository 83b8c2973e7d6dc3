package org.gallarel.rtc

/**
 * State of a frame cryptor.
 */
enum class FfiFrameEncryptionState {
    /** No errors detected. */
    OK,

    /** A key is missing. */
    MISSING_KEY,

    /** A decryption failure occurred. */
    DECRYPTION_FAILED,

    /** An encryption failure occurred. */
    ENCRYPTION_FAILED,

    /** An internal error occurred. */
    INTERNAL_ERROR;

    /**
     * Empty companion, so extensions can be called on the enum name.
     */
    companion object
}
