/*
 * Renders developer-only call settings: a modal sheet hosts a settings page with a tile-stats
 * toggle and two choice lists, one for membership format and one for video codec. Each user action
 * becomes an ElementCallScreenEvent sent through state.eventSink. The UI never changes values
 * itself, so the toggle and selections only move when a new state arrives. Each choice list gets
 * its labels from a map that pairs every offered enum value with a localized string.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.collections.immutable.toImmutableList

@Composable
fun ElementCallDeveloperOptionsSheet(state: ElementCallScreenState) {
    // Keyed on state, so the same dismiss lambda is reused across recompositions until a different
    // state object is passed in.
    val dismiss = remember(state) {
        { state.eventSink(ElementCallScreenEvent.DismissSettingsSheet) }
    }

    ElementCallSettingsModalSheet(
        onDismiss = dismiss,
        testTag = "element_call_developer_options_sheet"
    ) {
        ElementCallDeveloperOptionsContent(state = state)
    }
}

@Composable
fun ElementCallDeveloperOptionsContent(
    state: ElementCallScreenState,
    modifier: Modifier = Modifier,
) {
    ElementCallSettingsPage(
        title = stringResource(R.string.element_call_preferences_developer_options),
        modifier = modifier,
    ) {
        ElementCallSettingsSection(null) {
            // The new Boolean is ignored and ToggleTileStats is sent instead, so the handler flips
            // the flag; the switch shows state.isTileStatsVisible, not the tapped value.
            ElementCallSettingsToggle(
                title = stringResource(R.string.element_call_preferences_tile_stats),
                description = stringResource(R.string.element_call_preferences_tile_stats_description),
                checked = state.isTileStatsVisible,
                onCheckedChange = remember(state) {
                    { _: Boolean -> state.eventSink(ElementCallScreenEvent.ToggleTileStats) }
                },
                testTag = "element_call_developer_options_tile_stats"
            )
        }

        // Every enum entry is offered, so the label map built next has a key for each option and
        // getValue cannot miss for any of them. The map is built in composition because label()
        // reads string resources.
        val membershipFormatOptions = MatrixRtcMembershipFormat.entries.toImmutableList()
        val membershipFormatLabels = membershipFormatOptions.associateWith { it.label() }
        ElementCallSettingsChoices(
            title = stringResource(R.string.element_call_developer_options_membership_format),
            options = membershipFormatOptions,
            selected = state.membershipFormat,
            label = remember(membershipFormatLabels) { membershipFormatLabels::getValue },
            description = stringResource(R.string.element_call_developer_options_next_join),
            testTag = remember { ElementCallTestTags::developerOptionsMembershipFormat },
            onSelect = remember(state) {
                { format -> state.eventSink(ElementCallScreenEvent.SetMembershipFormat(format)) }
            }
        )

        // Labels cover only the codecs in state.videoCodecs, so a codec missing from that list is
        // neither shown nor labelled.
        val videoCodecLabels = state.videoCodecs.associateWith { it.label() }
        ElementCallSettingsChoices(
            title = stringResource(R.string.element_call_developer_options_video_codec),
            options = state.videoCodecs,
            // Fall back to AUTO when the selected codec is not among the available ones
            selected = state.videoCodec.takeIf { it in state.videoCodecs } ?: MatrixRtcVideoCodec.AUTO,
            label = remember(videoCodecLabels) { videoCodecLabels::getValue },
            description = stringResource(R.string.element_call_developer_options_video_codec_description),
            testTag = remember { ElementCallTestTags::developerOptionsVideoCodec },
            onSelect = remember(state) {
                { codec -> state.eventSink(ElementCallScreenEvent.SetVideoCodec(codec)) }
            }
        )
    }
}

@Composable
private fun MatrixRtcMembershipFormat.label(): String =
    when (this) {
        // The when is exhaustive without an else, so a new membership format will not compile
        // until it gets a label here.
        MatrixRtcMembershipFormat.MSC -> stringResource(R.string.element_call_developer_options_membership_format_msc)
        MatrixRtcMembershipFormat.ROOM_STATE -> stringResource(R.string.element_call_developer_options_membership_format_room_state)
    }

@Composable
private fun MatrixRtcVideoCodec.label(): String =
    when (this) {
        // The AUTO label embeds the label of MatrixRtcVideoCodec.autoCodec through a nested
        // label() call. If autoCodec were VP8, the VP8 name would be formatted into the AUTO
        // string.
        MatrixRtcVideoCodec.AUTO -> stringResource(
            R.string.element_call_developer_options_video_codec_auto,
            MatrixRtcVideoCodec.autoCodec.label()
        )
        MatrixRtcVideoCodec.VP8 -> stringResource(R.string.element_call_video_codec_vp8)
        MatrixRtcVideoCodec.H264 -> stringResource(R.string.element_call_video_codec_h264)
        MatrixRtcVideoCodec.VP9 -> stringResource(R.string.element_call_video_codec_vp9)
        MatrixRtcVideoCodec.AV1 -> stringResource(R.string.element_call_video_codec_av1)
    }

/**
 * Shows the page content alone, without the modal sheet, on a subtle background, once for each
 * state from the parameter provider in day and night themes.
 */
@PreviewsDayNight
@Composable
internal fun ElementCallDeveloperOptionsContentPreview(
    @PreviewParameter(DeveloperOptionsElementCallScreenStatePreviewParam::class) state: ElementCallScreenState
) = ElementCallPreview {
    ElementCallDeveloperOptionsContent(
        state = state,
        modifier = Modifier.background(ElementCallTheme.colors.bgSubtlePrimary)
    )
}
