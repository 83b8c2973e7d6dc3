/*
 * Lists the tile kinds and maps each to the stream kind that supplies its video.
 */
package io.element.android.call.api.rtc

/**
 * Kind of tile.
 */
public enum class MatrixRtcTileKind {
    PERSON,
    SCREEN_SHARE,
    ;

    public val videoStreamKind: MatrixRtcStreamKind
        get() = when (this) {
            PERSON -> MatrixRtcStreamKind.CAMERA
            SCREEN_SHARE -> MatrixRtcStreamKind.SCREEN_SHARE
        }
}
