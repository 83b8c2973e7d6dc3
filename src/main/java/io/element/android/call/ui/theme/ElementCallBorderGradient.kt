package io.element.android.call.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** The two colours of a border's gradient, from the top to the bottom. */
@Immutable
class ElementCallBorderGradient(
    val from: Color,
    val to: Color,
)
