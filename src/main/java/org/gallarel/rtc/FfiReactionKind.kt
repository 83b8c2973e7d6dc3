package org.gallarel.rtc

/**
 * A reaction kind the UI should expose.
 */
public data class FfiReactionKind(
  /** Reaction name. */
  public var name: kotlin.String,
  /** Display emoji. */
  public var emoji: kotlin.String,
  /** Sound id. */
  public var sound: kotlin.String,
) {
  /**
   * Equality compares name, emoji and sound together, not name alone.
   */
  public companion object
}
