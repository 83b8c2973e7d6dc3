package io.element.android.call.api.rtc

/** Diagnostic detail on frame encryption keys. */
public sealed interface MatrixRtcFrameEncryptionDiagnostic {
  public data class KeysInstalled(val keyIndices: List<Int>) : MatrixRtcFrameEncryptionDiagnostic

  /**
   * Set apart from NotApplicable: encryption is in use, but no key is installed.
   */
  public data object NoKeyInstalled : MatrixRtcFrameEncryptionDiagnostic

  /** Unencrypted, so there is nothing to diagnose. */
  public data object NotApplicable : MatrixRtcFrameEncryptionDiagnostic
}
