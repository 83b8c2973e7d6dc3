package org.gallarel.rtc

/**
 * Configuration for the reactions service. Durations are in
 * milliseconds.
 */
public data class FfiReactionsConfig(
  public var enabled: kotlin.Boolean = true,
  public var activeWindowMs: kotlin.ULong = 3000u,
  /** Local sender cooldown. */
  public var sendCooldownMs: kotlin.ULong = 3000u,
  public var maxAgeMs: kotlin.ULong = 10000u,
) {
  /**
   * Defaults are a 3 s active window and cooldown and a 10 s maximum age.
   */
  public companion object
}
