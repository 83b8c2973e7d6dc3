package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.UserId

/**
 * Reference to a tile in the call layout.
 */
public data class MatrixRtcTileRef(
    val id: MatrixRtcTileId,
    val userId: UserId,
    val isHero: Boolean,
)
