/*
 * Holds two composable lambdas that render SelectionIndicator, once unselected and once selected,
 * with no other inputs.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSelectionIndicatorKt {
    @JvmField
    val lambda2042795882: @Composable () -> Unit = {
        SelectionIndicator(
            selected = false,
        )
    }

    @JvmField
    val lambda_651753371: @Composable () -> Unit = {
        SelectionIndicator(
            selected = true,
        )
    }
}
