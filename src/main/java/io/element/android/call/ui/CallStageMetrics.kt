package io.element.android.call.ui

/**
 * Geometry inputs measured from the call stage. Sizes are in **physical**
 * pixels (dp × [density]).
 *
 * @property width Stage width in pixels.
 * @property height Stage height in pixels (the region above the control bar).
 * @property gap Spacing between tiles in pixels.
 * @property margin Outer inset around the whole grid in pixels.
 * @property controlsClearance Vertical space pixels reserved below the grid for the control bar.
 * @property tileAspect Width/height ratio for a tile in the portrait grid.
 * @property spotlightAspect Width/height ratio for the spotlight-with-strip layouts.
 * @property columns Portrait grid columns.
 * @property landscapeColumns Landscape grid columns.
 * @property density Display density (the dp-to-px factor) for these sizes, e.g. `1.0` for physical
 *   pixels.
 */
data class CallStageMetrics(
        val width: Float,
        val height: Float,
        val gap: Float,
        val margin: Float,
        val controlsClearance: Float,
        val tileAspect: Float = TILE_ASPECT,
        val columns: Int = PORTRAIT_COLUMNS,
        val landscapeColumns: Int = LANDSCAPE_COLUMNS,
        val spotlightAspect: Float = SPOTLIGHT_ASPECT,
        val density: Float = 1f,
) {
    /** `true` when the stage is wider than it is tall. */
    val isLandscape: Boolean
        get() = width > height

    companion object {
        /**
         * Width/height ratio, so a 300 px wide portrait tile is 225 px tall (300 ÷ 4/3).
         */
        const val TILE_ASPECT = 4f / 3f
        const val PORTRAIT_COLUMNS = 2
        /**
         * Twice the portrait column count, used as the default when the stage is wider than tall.
         */
        const val LANDSCAPE_COLUMNS = 4
        /**
         * Wider ratio than tiles; a 1600 px wide spotlight area is 900 px tall.
         */
        const val SPOTLIGHT_ASPECT = 16f / 9f
    }
}
