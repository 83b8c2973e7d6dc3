/*
 * Wraps a state event's row in a padded box that handles both clicks and long clicks, so the row
 * passed as content needs no gesture handling of its own.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds a state event's row ([content]): a click calls [onClick], a long click [onLongClick],
 * both shown through [interactionSource].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageStateEventContainer(
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    // The clickable modifier comes before the padding, so the padding lies inside the touch area
    // and under the ripple. The ripple is the theme's current indication, driven by the
    // interaction source that the caller passes in.
    Box(
        modifier = modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick,
                onLongClick = onLongClick,
            )
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        // The content defaults to nothing, which leaves an empty padded box that still takes
        // clicks.
        content()
    }
}
