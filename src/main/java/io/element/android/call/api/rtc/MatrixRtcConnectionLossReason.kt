package io.element.android.call.api.rtc

/** Why a connection was lost. */
public enum class MatrixRtcConnectionLossReason {
  /** The reconnect budget has run out. */
  BUDGET,

  /** The other side answered and said no. */
  REFUSED,

  /** The connection never left CONNECTING; nothing was established to reconnect. */
  NEVER_CONNECTED,

  /** The endpoint on which a token is asked for is not supported. */
  TOKEN_ENDPOINT_UNSUPPORTED,
}
