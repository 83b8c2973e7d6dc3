/*
 * Draws a pill-shaped banner that shows a raised-hand icon, a one-line status text and a button
 * that calls onLower. The caller owns the hand state: isEnabled only turns the button on or off,
 * and the banner keeps no state of its own. The theme supplies all colours, type styles and the
 * icon, so the banner must be composed inside ElementCallTheme, as the preview does through
 * ElementCallPreview.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme

/**
 * Alpha applied to both the container and content colours of the disabled button, so it fades
 * instead of switching palette.
 */
private val DISABLED_ALPHA = 0.4f
/**
 * Fifty percent corner radius on each corner turns the row into a full pill, whatever its height.
 */
private val BANNER_SHAPE = RoundedCornerShape(50)

@Composable
fun ElementCallRaisedHandBanner(
    isEnabled: Boolean,
    onLower: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolved here because stringResource is composable and cannot run inside the semantics
    // lambda below.
    val lowerHandDescription = stringResource(R.string.element_call_a11y_lower_hand)
    Row(
        modifier = modifier
            .clip(BANNER_SHAPE)
            .background(ElementCallTheme.colors.bgSubtleSecondary)
            .padding(start = 20.dp, end = 8.dp, top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Null description marks the icon as decorative, since the text beside it carries the
        // meaning.
        Icon(
            modifier = Modifier
                .size(24.dp),
            imageVector = ElementCallTheme.icons.handRaised,
            contentDescription = null,
            tint = ElementCallTheme.colors.iconPrimary
        )

        // A non-filling weight lets the text shrink to leave the button its full width, with long
        // text cut to one ellipsized line.
        Text(
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(end = 8.dp),
            text = stringResource(R.string.element_call_hand_raised_banner),
            style = ElementCallTheme.typography.bodyMdRegular,
            color = ElementCallTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // Turning off the minimum interactive size lets the button stay at its 32dp height instead
        // of being padded up to the Material touch target.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
            // The test tag gives UI tests a fixed handle on the button.
            Button(
                modifier = Modifier
                    .heightIn(min = 32.dp)
                    .semantics { contentDescription = lowerHandDescription }
                    .testTag("lowerHand"),
                onClick = onLower,
                enabled = isEnabled,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ElementCallTheme.colors.bgActionPrimaryRest,
                    contentColor = ElementCallTheme.colors.iconOnSolidPrimary,
                    disabledContainerColor = ElementCallTheme.colors.bgActionPrimaryRest.copy(alpha = DISABLED_ALPHA),
                    disabledContentColor = ElementCallTheme.colors.iconOnSolidPrimary.copy(alpha = DISABLED_ALPHA)
                )
            ) {
                Text(
                    text = stringResource(R.string.element_call_lower_hand),
                    style = ElementCallTheme.typography.bodySmMedium
                )
            }
        }
    }
}

@PreviewsDayNight
@Composable
internal fun ElementCallRaisedHandBannerPreview() = ElementCallPreview {
    ElementCallRaisedHandBanner(
        isEnabled = true,
        onLower = {},
    )
}
