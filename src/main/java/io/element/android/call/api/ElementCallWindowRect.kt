/*
 * Holds a rectangle in window pixels and can scale it up, keeping its proportions, to fit the
 * window, centred where it was and clamped inside.
 */
package io.element.android.call.api

import kotlin.math.min
import kotlin.math.roundToInt

data class ElementCallWindowRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) {
    val width: Int get() = right - left
    val height: Int get() = bottom - top

    /**
     * Returns null unless the rect is non-empty, within the window and of allowed ratio. Example:
     * 100x56 at (10,20) in 1000x800 scales by min(10, 14.28)=10 to 1000x560; centring gives left
     * -440, top -232, both clamped to 0, so (0,0,1000,560).
     */
    fun grownToFill(windowWidth: Int, windowHeight: Int): ElementCallWindowRect? {
        if (!hasPictureInPictureShape() || !isWithin(windowWidth, windowHeight)) return null

        val scale = min(
            windowWidth.toFloat() / width,
            windowHeight.toFloat() / height,
        )
        val grownWidth = (width * scale).roundToInt().coerceAtMost(windowWidth)
        val grownHeight = (height * scale).roundToInt().coerceAtMost(windowHeight)
        val grownLeft = ((left + right - grownWidth) / 2).coerceIn(0, windowWidth - grownWidth)
        val grownTop = ((top + bottom - grownHeight) / 2).coerceIn(0, windowHeight - grownHeight)

        return ElementCallWindowRect(
            left = grownLeft,
            top = grownTop,
            right = grownLeft + grownWidth,
            bottom = grownTop + grownHeight,
        )
    }

    /**
     * Width-to-height ratio must lie between 100:239 and 239:100; Long products avoid Int
     * overflow.
     */
    private fun hasPictureInPictureShape(): Boolean =
        width > 0 && height > 0 && width * 100L <= height * 239L && width * 239L >= height * 100L

    private fun isWithin(windowWidth: Int, windowHeight: Int): Boolean =
        left >= 0 && top >= 0 && right <= windowWidth && bottom <= windowHeight
}
