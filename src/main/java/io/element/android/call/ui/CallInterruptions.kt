/*
 * Shows a call's interruptions as a small pill indicator that opens a modal bottom sheet listing
 * each interruption, and announces to accessibility services when interruptions appear or clear.
 * CallInterruptions owns the saved sheet-visible flag. A tap on the indicator sets it, and a sheet
 * dismissal or an emptied list clears it. InterruptionsList turns each interruption into a message
 * through the private text() extension. The previews at the end render the list and the indicator
 * on their own.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.collections.immutable.ImmutableList

@Composable
fun CallInterruptions(
    interruptions: ImmutableList<ElementCallInterruption>,
    isIndicatorVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Saved with rememberSaveable, so an open sheet stays open after activity recreation or a
    // configuration change.
    var isListVisible by rememberSaveable { mutableStateOf(false) }
    // Called on every composition, whether or not the indicator is shown, so announcements follow
    // the data and not what is on screen.
    AnnounceInterruptions(isInterrupted = interruptions.isNotEmpty())

    // Keyed on emptiness, so this reruns only when the list flips between empty and non-empty, not
    // when its contents change. It closes the sheet once every interruption is resolved, so the
    // sheet never stays open with only its heading.
    LaunchedEffect(interruptions.isEmpty()) {
        if (interruptions.isEmpty()) {
            isListVisible = false
        }
    }

    // Both conditions gate only the indicator. The sheet below ignores isIndicatorVisible, so an
    // open sheet stays visible even after the indicator is hidden.
    if (isIndicatorVisible && interruptions.isNotEmpty()) {
        InterruptionsIndicator(
            onClick = { isListVisible = true },
            modifier = modifier,
        )
    }

    if (isListVisible) {
        InterruptionsSheet(
            interruptions = interruptions,
            onDismiss = { isListVisible = false },
        )
    }
}

@Composable
internal fun InterruptionsIndicator(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. Clip comes before background and clickable so the fill and the
    // ripple follow the circle. Padding comes after clickable so the whole pill is the touch
    // target, at least 40dp tall.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(ElementCallTheme.colors.bgSubtleSecondary)
            .clickable(
                role = Role.Button,
                onClick = onClick
            )
            .heightIn(min = 40.dp)
            .padding(start = 12.dp, end = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both icons are decorative with a null description. The text alone gives the button its
        // accessible label.
        Icon(
            imageVector = ElementCallTheme.icons.interruptions,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = ElementCallTheme.colors.iconPrimary,
        )
        Text(
            text = stringResource(R.string.element_call_interruptions),
            color = ElementCallTheme.colors.textPrimary,
            maxLines = 1,
            style = ElementCallTheme.typography.bodyMdMedium,
        )
        Icon(
            imageVector = ElementCallTheme.icons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = ElementCallTheme.colors.iconPrimary,
        )
    }
}

@Composable
private fun InterruptionsSheet(
    interruptions: ImmutableList<ElementCallInterruption>,
    onDismiss: () -> Unit,
) {
    // Dismissing only clears the parent's flag, and the sheet then leaves composition because
    // isListVisible is false.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = ElementCallTheme.colors.bgCanvas,
        contentColor = ElementCallTheme.colors.textPrimary,
    ) {
        // Navigation bar padding keeps the last row clear of the system navigation bar.
        InterruptionsList(
            interruptions = interruptions,
            modifier = Modifier.navigationBarsPadding(),
        )
    }
}

@Composable
fun InterruptionsList(
    interruptions: ImmutableList<ElementCallInterruption>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(bottom = 12.dp),
            text = stringResource(R.string.element_call_interruptions),
            color = ElementCallTheme.colors.textPrimary,
            style = ElementCallTheme.typography.headingMdBold
        )

        // One row per interruption in list order. An empty list renders just the heading.
        for (interruption in interruptions) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = ElementCallTheme.colors.bgSubtleSecondary,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Icon(
                    modifier = Modifier.size(20.dp),
                    imageVector = ElementCallTheme.icons.unavailable,
                    contentDescription = null,
                    tint = ElementCallTheme.colors.iconCritical,
                )

                Text(
                    text = interruption.text(),
                    color = ElementCallTheme.colors.textPrimary,
                    style = ElementCallTheme.typography.bodyMdRegular
                )
            }

        }
    }
}

/**
 * The when is an expression with no else branch, so every case must be handled here or this fails
 * to compile.
 */
@Composable
private fun ElementCallInterruption.text() = stringResource(
    when (this) {
        is ElementCallInterruption.OwnServer -> if (isMembershipLapsed) {
            R.string.element_call_interruption_own_server_lapsed
        } else {
            R.string.element_call_interruption_own_server
        }

        ElementCallInterruption.OwnMedia -> R.string.element_call_interruption_own_media
        ElementCallInterruption.OthersMedia -> R.string.element_call_interruption_others_media
    }
)

@Composable
private fun AnnounceInterruptions(isInterrupted: Boolean) {
    val view = LocalView.current
    // Both strings are resolved during composition, because stringResource cannot be called inside
    // the LaunchedEffect coroutine.
    val interrupted = stringResource(R.string.element_call_interruptions)
    val resolved = stringResource(R.string.element_call_interruptions_resolved)
    // Starts from the first value seen, so nothing is announced on first composition. For example,
    // entering with interruptions gives last=true and no announcement. When the list later
    // empties, the effect reruns, finds true != false and announces the resolved string. The value
    // is not saved, so after recreation the current state becomes the new baseline.
    var last by remember { mutableStateOf(isInterrupted) }
    LaunchedEffect(isInterrupted) {
        if (last != isInterrupted) {
            last = isInterrupted
            view.announceForAccessibility(if (isInterrupted) interrupted else resolved)
        }
    }
}

// region PREVIEWS

@PreviewsDayNight
@Composable
fun InterruptionsListPreview(
    @PreviewParameter(InterruptionsImmutableListPreviewParam::class)
    interruptions: ImmutableList<ElementCallInterruption>,
) = ElementCallPreview {
    // The background gives the preview the canvas colour that the sheet would otherwise supply.
    InterruptionsList(
        interruptions = interruptions,
        modifier = Modifier.background(ElementCallTheme.colors.bgCanvas)
    )
}

@PreviewsDayNight
@Composable
fun InterruptionsIndicatorPreview() = ElementCallPreview {
    // The click does nothing here, since the preview has no sheet state to open.
    InterruptionsIndicator(onClick = {})
}

// endregion
