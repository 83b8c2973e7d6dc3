/*
 * Holds two shared composable lambdas. One draws nothing; the other renders
 * MessageStateEventContainer with no-op click handlers.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object ComposableSingletonsMessageStateEventContainerKt {
    @JvmField
    val lambda1783007637: @Composable () -> Unit = {}

    /**
     * remember keeps one MutableInteractionSource for this call site across recompositions instead
     * of creating a new one each time.
     */
    @JvmField
    val lambda_896098774: @Composable () -> Unit = {
        MessageStateEventContainer(
            interactionSource = remember { MutableInteractionSource() },
            onLongClick = {},
            onClick = {},
        )
    }
}
