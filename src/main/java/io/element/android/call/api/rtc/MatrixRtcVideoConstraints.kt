package io.element.android.call.api.rtc

/**
 * Video demand for a tile: [isEnabled] and [isVisible] flags plus the render
 * size in [widthPx]/[heightPx].
 */
data class MatrixRtcVideoConstraints(
    val isEnabled: Boolean,
    val isVisible: Boolean,
    val widthPx: Int,
    val heightPx: Int,
) {
    /**
     * Paused and Released differ only in isEnabled; both use zero size because neither is visible.
     * live does no range check, so zero or negative sizes pass through unchanged.
     */
    companion object {
        /** A visible tile at the given render size. */
        fun live(widthPx: Int, heightPx: Int): MatrixRtcVideoConstraints =
            MatrixRtcVideoConstraints(isEnabled = true, isVisible = true, widthPx = widthPx, heightPx = heightPx)

        /** Enabled but not visible, with no size. */
        val Paused: MatrixRtcVideoConstraints = MatrixRtcVideoConstraints(isEnabled = true, isVisible = false, 0, 0)

        /** Neither enabled nor visible, with no size. */
        val Released: MatrixRtcVideoConstraints = MatrixRtcVideoConstraints(isEnabled = false, isVisible = false, 0, 0)
    }
}
