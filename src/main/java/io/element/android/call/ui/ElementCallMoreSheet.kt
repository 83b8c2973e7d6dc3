/*
 * Builds the in-call "more" bottom sheet. A modal sheet wrapper hosts the content, which shows a
 * heading and then one row for each entry in state.extraActions. Each row goes through a shared
 * private helper that handles dimming, click gating and the accessibility state. All interaction
 * leaves as events through state.eventSink, and nothing local is changed. The preview renders the
 * content on its own, without the modal window.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme

/**
 * Multiplier applied to the icon tint and text color of disabled rows, so they show at 40%
 * opacity; enabled rows use 1f.
 */
private const val DISABLED_ROW_ALPHA = 0.4f

/**
 * Bottom sheet listing the extra in-call controls: raised hand, emoji reactions and screen share, as advertised by
 * [ElementCallScreenState.extraActions].
 *
 * Each row dispatches its event through the state's event sink; reactions presents [ElementCallSheet.REACTIONS].
 * A disabled row stays visible but dimmed and can't be activated.
 *
 * Dismissing the sheet sends [ElementCallScreenEvent.DismissSheet].
 */
@kotlin.OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ElementCallMoreSheet(state: ElementCallScreenState) {
    // Keyed on state, so the same lambda is reused across recompositions until a new state
    // instance arrives, which then yields a lambda bound to the new sink.
    val dismissSheet = remember(state) { { state.eventSink(ElementCallScreenEvent.DismissSheet) } }

    val sheetState = rememberBottomSheetState(initialValue = SheetValue.Hidden)

    // Tokens read outside of the content lambda.
    val sheetContainerColor = ElementCallTheme.colors.bgSubtlePrimary
    val sheetContentColor = ElementCallTheme.colors.textPrimary

    // Dismissing only sends an event; nothing here removes the sheet, so whatever handles
    // DismissSheet decides whether it closes.
    ModalBottomSheet(
        onDismissRequest = dismissSheet,
        modifier = Modifier.testTag("moreSheet"),
        sheetState = sheetState,
        containerColor = sheetContainerColor,
        contentColor = sheetContentColor,
    ) {
        // Kept as a separate composable so the preview can render the rows without a modal window.
        ElementCallMoreSheetContent(state = state)
    }
}

/**
 * Renders a heading, then rows in the order of extraActions. An empty list shows only the heading,
 * and a repeated action renders a repeated row with the same test tag.
 */
@Composable
fun ElementCallMoreSheetContent(state: ElementCallScreenState) {
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(bottom = 8.dp),
    ) {
        Text(
            text = stringResource(R.string.element_call_more_title),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = ElementCallTheme.typography.headingMdBold,
            color = ElementCallTheme.colors.textPrimary,
        )

        // Render only the extra actions advertised by state, in their order.
        state.extraActions.forEach { action ->
            when (action) {
                // The label flips on isHandRaised while the icon stays the same. A click always
                // sends ToggleRaisedHand, leaving the direction of the toggle to the event
                // handler.
                ElementCallBarAction.RAISED_HAND -> {
                    val icon = ElementCallTheme.icons.handRaised
                    val label = stringResource(
                        if (state.isHandRaised) R.string.element_call_lower_hand else R.string.element_call_raise_hand,
                    )
                    val enabled = state.isRaiseHandEnabled
                    val onClick = remember(state) { { state.eventSink(ElementCallScreenEvent.ToggleRaisedHand) } }
                    MoreSheetRow(
                        icon = icon,
                        text = label,
                        isEnabled = enabled,
                        testTag = "raisedHand",
                        onClick = onClick,
                    )
                }

                ElementCallBarAction.REACTIONS -> {
                    val icon = ElementCallTheme.icons.reaction
                    val label = stringResource(R.string.element_call_emoji_reactions)
                    val enabled = state.isReactionControlEnabled
                    // Opens a further sheet instead of acting directly. Its label and icon never
                    // change with state.
                    val onClick = remember(state) { { state.eventSink(ElementCallScreenEvent.Present(ElementCallSheet.REACTIONS)) } }
                    MoreSheetRow(
                        icon = icon,
                        text = label,
                        isEnabled = enabled,
                        testTag = "reactions",
                        onClick = onClick,
                    )
                }

                ElementCallBarAction.SCREEN_SHARE -> {
                    // Both the icon and the label follow isScreenSharing. For example, sharing
                    // with start disabled gives an enabled Stop row with the active icon. Not
                    // sharing with start disabled gives a dimmed, unclickable Start row.
                    val icon = if (state.isScreenSharing) ElementCallTheme.icons.shareScreenActive else ElementCallTheme.icons.shareScreen
                    val label = stringResource(
                        if (state.isScreenSharing) R.string.element_call_screen_share_stop else R.string.element_call_screen_share_start,
                    )
                    // Stop is always reachable while sharing; Start follows isScreenShareStartEnabled.
                    val enabled = state.isScreenSharing || state.isScreenShareStartEnabled
                    // The same toggle event is sent for both Start and Stop; the current
                    // isScreenSharing value isn't passed along.
                    val onClick = remember(state) { { state.eventSink(ElementCallScreenEvent.ToggleScreenShare) } }
                    MoreSheetRow(
                        icon = icon,
                        text = label,
                        isEnabled = enabled,
                        testTag = "screenShare",
                        onClick = onClick,
                    )
                }
            }
        }
    }
}

/**
 * One full-width action row in which the whole row is the click target. Disabled rows remain in
 * layout and in tests, but they ignore taps.
 */
@Composable
private fun MoreSheetRow(
    icon: ImageVector,
    text: String,
    isEnabled: Boolean,
    testTag: String,
    onClick: () -> Unit,
) {
    // Resolved here because stringResource is composable and can't be called inside the
    // non-composable semantics block below.
    val a11yUnavailable = stringResource(R.string.element_call_a11y_unavailable)
    // Disabled rows are dimmed and not clickable.
    val contentAlpha = if (isEnabled) 1f else DISABLED_ROW_ALPHA
    // clickable comes before padding, so the touch area and ripple cover the padded region too.
    // The test tag also covers the entire row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = isEnabled, onClick = onClick)
            .semantics {
                // Only disabled rows get a state description; enabled rows announce just their
                // label.
                if (!isEnabled) stateDescription = a11yUnavailable
            }
            .testTag(testTag)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The description is null because clickable merges descendant semantics, so the Text
        // beside the icon supplies the spoken label.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = ElementCallTheme.colors.iconPrimary.copy(alpha = contentAlpha),
        )
        // `text` is already localized at the call site, so it's a plain data argument.
        @Suppress("ComposableFunctionReferralStringParameterDetector")
        Text(
            text = text,
            style = ElementCallTheme.typography.bodyMdRegular,
            color = ElementCallTheme.colors.textPrimary.copy(alpha = contentAlpha),
        )
    }
}

/**
 * Renders one preview per state supplied by the parameter provider, in both day and night themes.
 */
@PreviewsDayNight
@Composable
internal fun ElementCallMoreSheetContentPreview(
    @PreviewParameter(MoreSheetElementCallScreenStatePreviewParam::class) state: ElementCallScreenState,
) = ElementCallPreview {
    // Render the sheet content standalone, top-aligned, on the sheet's background color.
    Box(
        modifier = Modifier.background(ElementCallTheme.colors.bgSubtlePrimary),
        contentAlignment = Alignment.TopStart,
    ) {
        ElementCallMoreSheetContent(state = state)
    }
}
