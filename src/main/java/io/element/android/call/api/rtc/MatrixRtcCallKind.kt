package io.element.android.call.api.rtc

/**
 * Whether we were joining a 1:1 call or a room call everyone can drop in on.
 */
public sealed interface MatrixRtcCallKind {

  /** A 1:1 (DM-shaped) call, with its optional ring. */
  public data class Direct(val ring: MatrixRtcRing?) : MatrixRtcCallKind

  /** A room-wide call, with its optional group notification. */
  public data class Group(val notify: MatrixRtcGroupNotify?) : MatrixRtcCallKind
}
