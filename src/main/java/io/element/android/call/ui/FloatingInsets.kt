package io.element.android.call.ui

import androidx.compose.ui.unit.Dp

/**
 * Per-side insets of the floating call stage.
 */
data class FloatingInsets(
    val left: Dp,
    val top: Dp,
    val right: Dp,
    val bottom: Dp,
)
