package io.element.android.call.ui

/**
 * The corner of the stage that the own tile floats in.
 */
enum class ElementCallOwnTileCorner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    companion object {
        /** The corner the own tile starts in, clear of the top bar. */
        val initial = BOTTOM_RIGHT
    }
}
