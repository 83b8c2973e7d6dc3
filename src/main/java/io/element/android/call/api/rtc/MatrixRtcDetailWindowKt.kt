@file:JvmName("MatrixRtcDetailWindowKt")

package io.element.android.call.api.rtc

/**
 * The roster with its detail trimmed to the tiles the given window contains.
 */
public fun MatrixRtcTileRoster.windowed(window: MatrixRtcDetailWindow): MatrixRtcTileRoster {
  // Rank is the tile's index in order, so ids found only in detail are always dropped.
  val kept = order.filterIndexed { rank, ref -> window.contains(rank, ref.id) }.map { it.id }.toSet()
  return copy(detail = detail.filterKeys { it in kept })
}
