package io.element.android.call.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * What the host app gives the call UI, see [ElementCallTheme]: [avatar] draws a member's avatar
 * at the given size, so that members look as they do in the rest of the app.
 */
@Immutable
class ElementCallStyle(
    val avatar: @Composable (ElementCallAvatarData, Dp) -> Unit,
)
