package io.element.android.call.api.rtc

/**
 * A window on a roster's detail, as rank bounds.
 *
 * [also] is membership by id rather than by rank.
 */
public data class MatrixRtcDetailWindow(
  val ranks: IntRange,
  val also: Set<MatrixRtcTileId> = emptySet(),
) {
  public fun contains(rank: Int, id: MatrixRtcTileId): Boolean = rank in ranks || id in also

  /**
   * Ranks are list indices, so 0..Int.MAX_VALUE - 1 covers every index a list can hold.
   */
  public companion object {
    /**
     * The trivial window: everything.
     */
    public val Everything: MatrixRtcDetailWindow = MatrixRtcDetailWindow(0..Int.MAX_VALUE - 1)
  }
}
