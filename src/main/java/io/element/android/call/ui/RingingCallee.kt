/*
 * Draws the tile for a callee who is being rung: an avatar at spotlight size on a subtle
 * background, plus a notice in critical colour when the ring was not sent. The ring state also
 * picks the tile's accessibility description, which is either the not-sent message or a calling
 * message with the callee's display name.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallAvatar
import io.element.android.call.ui.theme.ElementCallAvatarSize
import io.element.android.call.ui.theme.ElementCallTheme

@Composable
internal fun RingingCallee(tile: CallTileData, modifier: Modifier = Modifier) {
    val ring = tile.ring
    // Only CallRing.NOT_SENT changes the output; every other ring value gets the calling
    // description and no notice.
    val isNotSent = ring == CallRing.NOT_SENT
    val a11yDescription = if (isNotSent) {
        stringResource(R.string.element_call_ring_not_sent)
    } else {
        stringResource(R.string.element_call_a11y_calling, tile.displayName)
    }
    // The description is set on the outer box rather than on the avatar or the text, so it belongs
    // to the whole tile.
    Box(
        modifier = modifier
            .background(ElementCallTheme.colors.bgSubtlePrimary)
            .semantics { contentDescription = a11yDescription },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ElementCallAvatar(
                userId = tile.userId,
                roomMember = tile.roomMember,
                size = ElementCallAvatarSize.spotlight,
            )
            // The notice uses the same not-sent string as the description, and its side padding
            // keeps long text wrapped inside the tile.
            if (isNotSent) {
                Text(
                    text = stringResource(R.string.element_call_ring_not_sent),
                    modifier = Modifier.padding(
                        start = 24.dp,
                        top = 16.dp,
                        end = 24.dp,
                    ),
                    color = ElementCallTheme.colors.textCritical,
                    textAlign = TextAlign.Center,
                    style = ElementCallTheme.typography.bodyMdMedium,
                )
            }
        }
    }
}
