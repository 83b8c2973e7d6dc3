package io.element.android.call.api.rtc

/** Where the signalling link stands, as a single value for a flow. */
public enum class MatrixRtcConnectionState {
  CONNECTED,
  CONNECTING,
  /**
   * Kept apart from CONNECTING, so a first connect and a retry read differently.
   */
  RECONNECTING,
  UNREACHABLE,
}
