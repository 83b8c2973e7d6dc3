package io.element.android.call.api.rtc

/**
 * Identity of a tile.
 */
public data class MatrixRtcTileId(
    val memberId: String,
    val kind: MatrixRtcTileKind,
)
