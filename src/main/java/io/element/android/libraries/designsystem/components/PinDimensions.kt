/*
 * Converts fixed pin and avatar dimension constants into pixel values once, at construction, using
 * the supplied screen density.
 */
package io.element.android.libraries.designsystem.components

import androidx.compose.ui.unit.Density

internal class PinDimensions(
    density: Density,
) {
    val pinWidth = with(density) { PIN_WIDTH.toPx() }
    val pinHeight = with(density) { PIN_HEIGHT.toPx() }
    val avatarSize = with(density) { AVATAR_SIZE.toPx() }
    /**
     * Derived from CONTENT_OFFSET, not an avatar-specific constant.
     */
    val avatarOffset = with(density) { CONTENT_OFFSET.toPx() }
    val dotRadius = with(density) { DOT_RADIUS.toPx() }
    val strokeWidth = with(density) { STROKE_WIDTH.toPx() }
}
