package io.element.android.call.api.rtc

/**
 * The state of e2ee frame encryption and decryption.
 */
public enum class MatrixRtcFrameEncryptionState {
  OK,

  /** No frames can be decrypted because no key material is installed. */
  MISSING_KEY,

  /** Keys are installed, frames still will not decrypt. */
  DECRYPTION_FAILED,
  /**
   * The sending-side counterpart of DECRYPTION_FAILED.
   */
  ENCRYPTION_FAILED,
  INTERNAL_ERROR,
}
