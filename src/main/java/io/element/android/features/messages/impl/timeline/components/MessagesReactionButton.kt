/*
 * Defines what a reaction pill can hold and draws it. The content type picks one of three looks:
 * an icon, plain text, or an emoji with its count. Each look sits on a rounded, clickable
 * background.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.timeline.model.AggregatedReaction
import androidx.compose.material3.Icon as MaterialIcon
import androidx.compose.material3.Text as MaterialText

/**
 * What a reaction button shows: an icon, a text, or a reaction with its count.
 */
sealed interface MessagesReactionsButtonContent {
    /**
     * A drawable resource id, drawn at 20 dp with no content description.
     */
    data class Icon(@DrawableRes val resourceId: Int) : MessagesReactionsButtonContent

    /**
     * Plain text, shown as given with no line limit.
     */
    data class Text(val text: String) : MessagesReactionsButtonContent

    /**
     * One aggregated reaction, which the pill shows as its emoji followed by its count.
     */
    data class Reaction(val model: AggregatedReaction) : MessagesReactionsButtonContent
}

/**
 * A pill under a message: a click calls [onClick], a long click [onLongClick].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessagesReactionButton(
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    content: MessagesReactionsButtonContent,
    modifier: Modifier = Modifier,
) {
    // The background and the clickable come before the padding, so the rounded shape and the touch
    // area both span the whole pill, padding included.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        // The when covers every case of the sealed interface, so a new content type needs a branch
        // here. For a reaction of 👍 with count 3 the text reads "👍 3". It stays on one line at
        // most 160 dp wide and ends in an ellipsis when longer.
        when (content) {
            is MessagesReactionsButtonContent.Icon -> MaterialIcon(painterResource(content.resourceId), null, Modifier.size(20.dp))
            is MessagesReactionsButtonContent.Text -> MaterialText(content.text)
            is MessagesReactionsButtonContent.Reaction -> MaterialText(
                "${content.model.emoji} ${content.model.count}",
                modifier = Modifier.widthIn(max = 160.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
