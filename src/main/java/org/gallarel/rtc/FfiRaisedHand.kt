/*
 * Plain data for one hand-raise: three strings and an unsigned raisedAtMs, all mutable.
 */
package org.gallarel.rtc

/**
 * A snapshot of one hand-raise.
 */
public data class FfiRaisedHand(
  public var memberId: kotlin.String,
  public var sender: kotlin.String,
  public var reactionEventId: kotlin.String,
  public var raisedAtMs: kotlin.ULong,
) {
  public companion object
}
