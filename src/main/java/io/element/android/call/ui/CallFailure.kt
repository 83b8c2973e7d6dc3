/*
 * Builds the full-screen sheet shown when an Element Call connection has failed, choosing its
 * icon, title, explanatory sentences and buttons from the failure kind. CallFailure first works
 * out two flags: whether the microphone was refused, and whether mayBeMembershipFormat says
 * switching to room-state membership could help. Those flags drive the icon, the sentence list
 * built by sentences, and which buttons appear. title and text map each failure kind and
 * connection-loss reason to a string. FailureButton draws each pill-shaped button, and two
 * previews render failures joined with the room-state and MSC formats.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.ElementCallFailure.ConnectionLost
import io.element.android.call.api.ElementCallFailure.JoinRefused
import io.element.android.call.api.ElementCallFailure.JoinTimedOut
import io.element.android.call.api.ElementCallFailure.MicrophoneRefused
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason.BUDGET
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason.NEVER_CONNECTED
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason.REFUSED
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason.TOKEN_ENDPOINT_UNSUPPORTED
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme

// Whether a failure's own sentence is still shown next to the membership-format explanation.
private const val JOIN_FAILURE_KEEPS_ITS_SENTENCE_BESIDE_THE_FORMAT = true

// Whether a timed-out join counts as a possible membership-format problem.
private const val TIMED_OUT_JOIN_MAY_BE_MEMBERSHIP_FORMAT = true

/**
 * Full-screen failure sheet: a refused microphone offers Settings, a possible
 * membership-format problem offers Room-state, and anything else only Close.
 */
@Composable
fun CallFailure(
    failed: ElementCallConnection.Failed,
    // The membership format the failed `join` was posted with, if any.
    joiningFormat: MatrixRtcMembershipFormat?,
    onClose: () -> Unit,
    onOpenSettings: () -> Unit,
    onUseRoomState: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This flag wins over offersRoomState in the button choice below, but mayBeMembershipFormat
    // returns false for MicrophoneRefused, so the two are never both true.
    val isMicrophoneRefused = failed.failure == MicrophoneRefused
    // This is false whenever joiningFormat is null or ROOM_STATE, because the check short-circuits
    // on the format, so a join already made with room state never offers Room-state again.
    val offersRoomState = failed.failure.mayBeMembershipFormat(joiningFormat)
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ElementCallTheme.colors.bgCanvas)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The width is capped at 480dp and centred by the outer Box, so on wide screens the
        // content keeps a narrow column.
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // This spacer and the one after the text share the free height equally, which centres
            // the icon and text block in the space above the buttons and pushes the buttons to the
            // bottom.
            Spacer(Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(ElementCallTheme.colors.bgSubtleSecondary, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // contentDescription is null, so screen readers skip the icon; the heading below
                // carries the failure for them.
                Icon(
                    imageVector = if (isMicrophoneRefused) ElementCallTheme.icons.microphoneOff else ElementCallTheme.icons.error,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = ElementCallTheme.colors.iconPrimary,
                )
            }
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Heading semantics let accessibility services jump straight to the title.
                Text(
                    text = failed.failure.title(),
                    modifier = Modifier.semantics { heading() },
                    color = ElementCallTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = ElementCallTheme.typography.headingMdBold,
                )
                // For example, JoinRefused joined with MSC gives its own sentence followed by the
                // membership-format sentence. ConnectionLost with TOKEN_ENDPOINT_UNSUPPORTED and
                // MSC gives only the format sentence, because takeIf yields null and listOfNotNull
                // drops it. Without the format case, the list holds just text().
                failed.failure.sentences(offersRoomState).forEach { sentence ->
                    Text(
                        text = sentence,
                        color = ElementCallTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                        style = ElementCallTheme.typography.bodyLgMedium,
                    )
                }
            }
            Spacer(Modifier.weight(1f))
            // The order of the branches matters: a refused microphone is checked before the
            // membership-format case.
            when {
                isMicrophoneRefused -> {
                    FailureButton(
                        text = stringResource(R.string.element_call_action_open_settings),
                        isPrimary = true,
                        onClick = onOpenSettings,
                    )
                    FailureButton(
                        text = stringResource(R.string.element_call_action_close),
                        isPrimary = false,
                        onClick = onClose,
                    )
                }
                // The test tag lets UI tests find the Room-state button without relying on its
                // translated label.
                offersRoomState -> {
                    FailureButton(
                        text = stringResource(R.string.element_call_failure_use_room_state),
                        isPrimary = true,
                        onClick = onUseRoomState,
                        modifier = Modifier.testTag("element_call_failure_use_room_state"),
                    )
                    FailureButton(
                        text = stringResource(R.string.element_call_action_close),
                        isPrimary = false,
                        onClick = onClose,
                    )
                }
                else -> {
                    // When Close is the only action, it is drawn as the primary, filled button.
                    FailureButton(
                        text = stringResource(R.string.element_call_action_close),
                        isPrimary = true,
                        onClick = onClose,
                    )
                }
            }
        }
    }
}

/**
 * clip comes before background and clickable, so both the fill and the press ripple follow the
 * circle shape. The non-primary variant has no background and shows only its text, with a touch
 * height of at least 48dp.
 */
@Composable
private fun FailureButton(
    text: String,
    isPrimary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(CircleShape)
            .then(
                if (isPrimary) Modifier.background(ElementCallTheme.colors.bgActionPrimaryRest) else Modifier
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (isPrimary) ElementCallTheme.colors.iconOnSolidPrimary else ElementCallTheme.colors.textPrimary,
            style = ElementCallTheme.typography.bodyLgMedium,
        )
    }
}

@Composable
fun ElementCallFailure.title(): String {
    // The when is an expression over the enum, so adding a new loss reason or failure kind fails
    // to compile until it is mapped here.
    val res = when (this) {
        is ConnectionLost -> when (reason) {
            // Only BUDGET uses the connection-lost title; the other three reasons share the
            // connection-failed title.
            BUDGET -> R.string.element_call_failure_connection_lost_title
            REFUSED,
            NEVER_CONNECTED,
            TOKEN_ENDPOINT_UNSUPPORTED -> R.string.element_call_failure_connection_failed_title
        }
        MicrophoneRefused -> R.string.element_call_permission_microphone_title
        // Timed-out and refused joins share one title and differ only in the sentence from text().
        JoinTimedOut, is JoinRefused -> R.string.element_call_failure_join_failed_title
        is ElementCallFailure.Other -> R.string.element_call_call_failed
    }
    // stringResource reads from the current composition, which is why title, sentences and text
    // are all @Composable.
    return stringResource(res)
}

/**
 * Whether choosing Room-state would even be an answer to this failure.
 */
fun ElementCallFailure.mayBeMembershipFormat(joiningFormat: MatrixRtcMembershipFormat?): Boolean = joiningFormat == MatrixRtcMembershipFormat.MSC && when (this) {
    is JoinRefused -> true
    // With the constant set to true, a timed-out MSC join offers Room-state. If it were false,
    // only refused joins, a lost connection with TOKEN_ENDPOINT_UNSUPPORTED, and Other failures
    // flagged isJoinFailure would qualify.
    JoinTimedOut -> TIMED_OUT_JOIN_MAY_BE_MEMBERSHIP_FORMAT
    is ConnectionLost -> reason == TOKEN_ENDPOINT_UNSUPPORTED
    // The microphone is not a format problem.
    MicrophoneRefused -> false
    is ElementCallFailure.Other -> isJoinFailure
}

// With a possible format problem, the failure's own sentence (except for a lost
// connection) is followed by the membership-format explanation.
@Composable
private fun ElementCallFailure.sentences(mayBeMembershipFormat: Boolean): List<String> = if (mayBeMembershipFormat) listOfNotNull(
    this.takeIf { JOIN_FAILURE_KEEPS_ITS_SENTENCE_BESIDE_THE_FORMAT && it !is ConnectionLost }?.text(),
    stringResource(R.string.element_call_failure_join_membership_format),
) else listOf(text())

/**
 * Other returns its message as it stands rather than a string resource, so it is the one case
 * whose sentence is not looked up from resources.
 */
@Composable
fun ElementCallFailure.text(): String = when (this) {
    is ConnectionLost -> stringResource(
        when (reason) {
            BUDGET -> R.string.element_call_failure_connection_lost
            // REFUSED and TOKEN_ENDPOINT_UNSUPPORTED show the same refused sentence, even though
            // their titles both come from the connection-failed string.
            REFUSED,
            TOKEN_ENDPOINT_UNSUPPORTED -> R.string.element_call_failure_connection_refused
            NEVER_CONNECTED -> R.string.element_call_failure_connection_never_established
        }
    )
    JoinTimedOut -> stringResource(R.string.element_call_failure_join_timed_out)
    is JoinRefused -> stringResource(R.string.element_call_failure_join_refused)
    // The same permission description is used whether or not the format flag is set, since
    // mayBeMembershipFormat is false here.
    MicrophoneRefused -> stringResource(R.string.element_call_permission_microphone_description)
    is ElementCallFailure.Other -> message
}

/**
 * Passing ROOM_STATE makes offersRoomState false for every parameter, so this preview shows only
 * the Settings-and-Close or Close-only layouts.
 */
@PreviewsDayNight
@Composable
internal fun CallFailurePreview(@PreviewParameter(ElementCallConnectionFailedPreviewParam::class) failed: ElementCallConnection.Failed) =
    ElementCallPreview {
        CallFailure(
            failed = failed,
            joiningFormat = MatrixRtcMembershipFormat.ROOM_STATE,
            onClose = {},
            onOpenSettings = {},
            onUseRoomState = {}
        )
    }

/**
 * Passing MSC lets the format-related failures from the parameter provider show the Room-state
 * button and the extra explanation sentence.
 */
@PreviewsDayNight
@Composable
internal fun MscCallFailurePreview(@PreviewParameter(MscElementCallConnectionFailedPreviewParam::class) failed: ElementCallConnection.Failed) =
    ElementCallPreview {
        CallFailure(
            failed = failed,
            joiningFormat = MatrixRtcMembershipFormat.MSC,
            onClose = {},
            onOpenSettings = {},
            onUseRoomState = {}
        )
    }
