/*
 * Draws a compact, full-width bar for an ongoing call. It has a microphone toggle on the left, the
 * room name and a status line in the centre, and a hang-up button on the right. Tapping elsewhere
 * on the bar calls onClick. Everything shown comes from one ElementCallSnapshot, and the bar keeps
 * no state of its own, so callers pass a new snapshot to change it and respond through the three
 * callbacks. The status line comes from subtitle, and isInterrupted controls both the warning icon
 * and whether a connected call shows interruption text instead of its duration.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme

/**
 * This is the height of the row's content only. statusBarsPadding comes before height in the
 * modifier chain, so the bar's total height is this value plus the status bar inset.
 */
val MINIMIZED_CALL_BAR_HEIGHT = 56.dp

@Composable
fun ElementCallMinimizedBar(
    call: ElementCallSnapshot,
    onToggleMicrophone: () -> Unit,
    onHangUp: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = ElementCallTheme.colors.barBackground,
    ) {
        // clickable is the outermost modifier, so the tap area also covers the status bar inset.
        // Taps on the two circular buttons are handled by their own clickable modifiers.
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .statusBarsPadding()
                .fillMaxWidth()
                .height(MINIMIZED_CALL_BAR_HEIGHT)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The description names what a tap will do, so it is the opposite of the current
            // state. For example, a muted microphone is announced as "unmute".
            CircularCallButton(
                onClick = onToggleMicrophone,
                background = ElementCallTheme.colors.controlActiveBackground,
                contentDescription = stringResource(
                    id = if (call.isMicrophoneMuted) R.string.element_call_a11y_unmute_microphone
                    else R.string.element_call_a11y_mute_microphone
                )
            ) {
                // The icon has no description because CircularCallButton already puts one on the
                // whole button.
                Icon(
                    imageVector = if (call.isMicrophoneMuted) ElementCallTheme.icons.microphoneOff else ElementCallTheme.icons.microphoneOn,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = ElementCallTheme.colors.controlActiveContent,
                )
            }

            // weight(1f) gives this column all the width left after the two 40dp buttons and the
            // 12dp gaps. Long room names are then cut off with an ellipsis instead of pushing the
            // hang-up button off the bar.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null room name shows as an empty line, so the status line stays in the same
                // place.
                Text(
                    text = call.roomName ?: "",
                    color = ElementCallTheme.colors.onOverlay,
                    style = ElementCallTheme.typography.bodyMdMedium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This icon is decorative. Whenever it shows, subtitle also returns the
                    // interruptions text, which screen readers will announce.
                    if (call.isInterrupted()) {
                        Icon(
                            imageVector = ElementCallTheme.icons.interruptions,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = ElementCallTheme.colors.onOverlay.copy(alpha = 0.7f),
                        )
                    }
                    // This icon has a description because nothing else in the bar announces screen
                    // sharing.
                    if (call.isScreenSharing) {
                        Icon(
                            imageVector = ElementCallTheme.icons.shareScreenActive,
                            contentDescription = stringResource(R.string.element_call_sharing_your_screen),
                            modifier = Modifier.size(14.dp),
                            tint = ElementCallTheme.colors.sharingAccent,
                        )
                    }
                    Text(
                        text = call.subtitle(),
                        color = ElementCallTheme.colors.onOverlay.copy(alpha = 0.7f),
                        style = ElementCallTheme.typography.bodySmRegular,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            CircularCallButton(
                onClick = onHangUp,
                background = ElementCallTheme.colors.hangUp,
                contentDescription = stringResource(R.string.element_call_a11y_hang_up),
            ) {
                Icon(
                    imageVector = ElementCallTheme.icons.hangUp,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color.White,
                )
            }
        }
    }
}

@Composable
private fun CircularCallButton(
    onClick: () -> Unit,
    background: Color,
    contentDescription: String,
    content: @Composable () -> Unit,
) {
    // clip comes before background and clickable, so both the fill and the press ripple stay
    // inside the 40dp circle. semantics gives the whole button one description.
    Row(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(background)
            .clickable(onClick = onClick)
            .semantics { this.contentDescription = contentDescription },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
    }
}

@Composable
private fun ElementCallSnapshot.subtitle(): String = when (val state = connection) {
    ElementCallConnection.RequestingPermission,
    ElementCallConnection.Joining,
    ElementCallConnection.ConnectingMedia -> stringResource(R.string.element_call_connecting)
    is ElementCallConnection.Calling -> stringResource(R.string.element_call_calling)
    is ElementCallConnection.Failed -> state.failure.title()
    is ElementCallConnection.RingNotSent -> stringResource(R.string.element_call_ring_not_sent)
    ElementCallConnection.Ended -> stringResource(R.string.element_call_call_ended)
    // Interruptions take priority over the timer. A connected call with one pending interruption
    // shows the interruptions text, and once the list is empty it shows the elapsed duration.
    ElementCallConnection.Connected -> {
        if (isInterrupted()) {
            stringResource(R.string.element_call_interruptions)
        } else {
            // The duration is measured from connectedAtElapsedMs, the value stored in the
            // snapshot.
            rememberCallDuration(connectedAtElapsedMs)
        }
    }
}

// A connected call is interrupted while it has pending interruptions.
private fun ElementCallSnapshot.isInterrupted(): Boolean =
    connection == ElementCallConnection.Connected && interruptions.isNotEmpty()

/**
 * Draws the bar once for each snapshot from ElementCallSnapshotPreviewParam, with callbacks that
 * do nothing.
 */
@PreviewsDayNight
@Composable
internal fun ElementCallMinimizedBarPreview(
    @PreviewParameter(ElementCallSnapshotPreviewParam::class) call: ElementCallSnapshot,
) = ElementCallPreview {
    ElementCallMinimizedBar(
        call = call,
        onToggleMicrophone = {},
        onHangUp = {},
        onClick = {},
    )
}
