package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.UserId

/** What the call is doing. */
public sealed interface MatrixRtcCallStatus {

  /** We have started ringing someone and have not been answered yet. */
  public data class Calling(
    val callee: UserId,
    val ring: MatrixRtcRingPhase,
    val media: MatrixRtcMediaPhase,
  ) : MatrixRtcCallStatus

  /** In the call; [degraded] marks a connection that is up but not in full health. */
  public data class Connected(
    /** When the call was established, in milliseconds. */
    val sinceMs: Long,
    val degraded: Boolean,
  ) : MatrixRtcCallStatus

  /** We have said yes or dialled and have not reached the call's media yet. */
  public data object Connecting : MatrixRtcCallStatus

  /** The call is over, for the given [reason]. */
  public data class Ended(val reason: MatrixRtcCallEnd) : MatrixRtcCallStatus
}
