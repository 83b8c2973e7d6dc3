/*
 * Holds a composable lambda that passes avatar data and a Dp size unchanged to
 * DefaultElementCallAvatar.
 */
package io.element.android.call.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal object ComposableSingletonsElementCallThemeKt {
    internal val lambda1511666312: @Composable (ElementCallAvatarData, Dp) -> Unit =
        @Composable { data: ElementCallAvatarData, size: Dp ->
            DefaultElementCallAvatar(
                data = data,
                size = size,
            )
        }
}
