/*
 * Shows a modal bottom sheet holding a grid of reaction buttons and reports the user's choices
 * through the screen state's event sink. The outer composable reads the catalogue and the enabled
 * flag from the state, and turns dismissals and sends into ElementCallScreenEvent values. The
 * content composable is stateless: it takes the catalogue, an enabled flag and a send callback, so
 * the preview can drive it with fake data. It lays the reactions out in rows of COLUMNS and sizes
 * each button from the available width.
 */
package io.element.android.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * COLUMNS sets how many reactions go in each row, and it is also used in the size and width
 * arithmetic below.
 */
private const val COLUMNS = 6
private const val DISABLED_REACTION_ALPHA = 0.4f
private const val EMOJI_SCALE = 0.5f
private val REACTION_SIZE = 48.dp
private val REACTION_GAP = 8.dp
private val PICKER_PADDING = 16.dp

/** Bottom sheet letting the user pick a reaction from the catalogue and send it. */
@Composable
fun ElementCallReactionPicker(
    state: ElementCallScreenState,
) {
    // The sheet state is remembered across recompositions and starts hidden.
    val sheetState = rememberBottomSheetState(initialValue = SheetValue.Hidden)
    // Dismissing the sheet is not handled here; it is only reported as DismissSheet through the
    // event sink.
    ModalBottomSheet(
        onDismissRequest = { state.eventSink(ElementCallScreenEvent.DismissSheet) },
        sheetState = sheetState,
        containerColor = ElementCallTheme.colors.bgSubtlePrimary,
        contentColor = ElementCallTheme.colors.textPrimary,
        modifier = Modifier.testTag("reactionSheet"),
    ) {
        // Buttons are still drawn when reactions are disabled; the flag only dims them and blocks
        // clicks.
        ElementCallReactionPickerContent(
            catalogue = state.reactionCatalogue,
            isEnabled = state.isReactionControlEnabled,
            onSend = { state.eventSink(ElementCallScreenEvent.SendReaction(it)) },
        )
    }
}

@Composable
fun ElementCallReactionPickerContent(
    catalogue: ImmutableList<MatrixRtcReactionKind>,
    isEnabled: Boolean,
    onSend: (MatrixRtcReactionKind) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.navigationBarsPadding().padding(bottom = PICKER_PADDING),
    ) {
        Text(
            text = stringResource(R.string.element_call_reactions_title),
            color = ElementCallTheme.colors.textPrimary,
            style = ElementCallTheme.typography.bodyLgMedium,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = PICKER_PADDING),
        )
        // maxWidth here is the width left after the horizontal padding. For example, at 300dp the
        // button size is (300 - 8*5) / 6 ≈ 43.3dp, so the buttons shrink. At 400dp the result is
        // 60dp, which is capped at 48dp.
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth().padding(horizontal = PICKER_PADDING),
            contentAlignment = Alignment.Center,
            propagateMinConstraints = false,
        ) {
            // Shrink the buttons when a full row of COLUMNS would not fit the available width.
            val reactionSize = minOf(REACTION_SIZE, (maxWidth - REACTION_GAP * (COLUMNS - 1)) / COLUMNS)
            // At the full 48dp size the grid is 48*6 + 8*5 = 328dp wide. At 300dp it fills the
            // width exactly: 260 + 40.
            val gridWidth = reactionSize * COLUMNS + REACTION_GAP * (COLUMNS - 1)
            // The fixed width lets the Box's Center alignment centre the whole grid, while the
            // rows inside it stay aligned to the start.
            Column(
                verticalArrangement = Arrangement.spacedBy(REACTION_GAP),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.width(gridWidth),
            ) {
                // chunked makes lists of up to COLUMNS reactions. A short last row stays aligned
                // to the start, and an empty catalogue draws no rows.
                for (row in catalogue.chunked(COLUMNS)) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(REACTION_GAP),
                    ) {
                        for (kind in row) {
                            ReactionButton(
                                kind = kind,
                                size = reactionSize,
                                isEnabled = isEnabled,
                                onClick = { onSend(kind) },
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ReactionButton(
    kind: MatrixRtcReactionKind,
    size: Dp,
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    // The emoji is formatted into the accessibility label.
    val description = stringResource(R.string.element_call_a11y_send_reaction_emoji, kind.emoji)
    val unavailableText = stringResource(R.string.element_call_a11y_unavailable)
    val colors = ElementCallTheme.colors
    // Alpha dims the whole circle, border included. clickable with enabled false ignores taps
    // while the button stays visible.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(size)
            .alpha(if (isEnabled) 1f else DISABLED_REACTION_ALPHA)
            .clip(CircleShape)
            .border(width = 1.dp, color = colors.borderInteractiveSecondary, shape = CircleShape)
            .clickable(enabled = isEnabled, onClick = onClick)
            .semantics(mergeDescendants = true) {
                contentDescription = description
                // The state description is set only when the button is disabled, so screen readers
                // announce it as unavailable.
                if (!isEnabled) stateDescription = unavailableText
            }
            .testTag(ElementCallTestTags.reaction(kind.name)),
    ) {
        // The font size is half the button size, converted through density; a 48dp button gives a
        // 24dp-equivalent sp. Clearing the text's semantics keeps the emoji from being read a
        // second time next to the merged description.
        Text(
            text = kind.emoji,
            fontSize = with(LocalDensity.current) { (size * EMOJI_SCALE).toSp() },
            modifier = Modifier.clearAndSetSemantics { },
        )
    }
}

/**
 * Previews the content in day and night themes, with reactions enabled and a send callback that
 * does nothing.
 */
@PreviewsDayNight
@Composable
internal fun ElementCallReactionPickerContentPreview() = ElementCallPreview {
    ElementCallReactionPickerContent(
        catalogue = fakeElementCallState().reactionCatalogue,
        isEnabled = true,
        onSend = {},
    )
}
