/*
 * Holds composable lambdas that render MessagesReactionButton with no-op click and long-click
 * handlers in three content kinds. The first shows the add-reaction icon on its own. The second
 * places a text label and a reaction model in one Row, so the two kinds appear side by side.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import io.element.android.compound.R
import io.element.android.features.messages.impl.timeline.model.aTimelineItemReactions

internal object ComposableSingletonsMessagesReactionButtonKt {
    @JvmField
    val lambda1438986043: @Composable () -> Unit = {
        MessagesReactionButton(
            onClick = {},
            onLongClick = {},
            content = MessagesReactionsButtonContent.Icon(R.drawable.ic_compound_reaction_add),
        )
    }

    @JvmField
    val lambda_1406964118: @Composable () -> Unit = {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Text content shows a fixed label, and Arrangement.Start lays it and the next button
            // out in declaration order from the start edge.
            MessagesReactionButton(
                onClick = {},
                onLongClick = {},
                content = MessagesReactionsButtonContent.Text("12 more"),
            )
            // Takes the first entry of aTimelineItemReactions().reactions, which throws if that
            // list is empty. It copies that entry with only the emoji swapped for a long sentence,
            // so the button gets a label far longer than one emoji.
            MessagesReactionButton(
                onClick = {},
                onLongClick = {},
                content = MessagesReactionsButtonContent.Reaction(
                    model = aTimelineItemReactions().reactions.first().copy(
                        emoji = "A very long reaction with many characters that should be truncated",
                    )
                ),
            )
        }
    }
}
