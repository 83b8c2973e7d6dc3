/*
 * Renders the call preferences screen from an ElementCallScreenState: toggles for showing
 * reactions and playing their sounds, a sound-effects volume slider, and the library and core
 * version rows. The UI never changes state itself; each user action is sent as an
 * ElementCallScreenEvent through state.eventSink, and the new values come back through a later
 * state. ElementCallPreferencesSheet wraps ElementCallPreferencesContent in a modal sheet, while
 * the preview uses the content on its own. Every callback is wrapped in remember keyed on state,
 * so it is only rebuilt when a different state instance arrives.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme

/**
 * Modal bottom sheet showing the call preferences. Dismissing it sends
 * [ElementCallScreenEvent.DismissSettingsSheet] to the state's event sink.
 */
@Composable
fun ElementCallPreferencesSheet(state: ElementCallScreenState) {
    // Keying remember on state keeps the same dismiss lambda across recompositions while the state
    // object is unchanged, and still captures the current eventSink when it changes.
    ElementCallSettingsModalSheet(
        onDismiss = remember(state) { { state.eventSink(ElementCallScreenEvent.DismissSettingsSheet) } },
        testTag = "element_call_preferences_sheet",
    ) {
        ElementCallPreferencesContent(state)
    }
}

/**
 * Body of the Preferences page, without the modal sheet wrapper.
 */
@Composable
fun ElementCallPreferencesContent(
    state: ElementCallScreenState,
    modifier: Modifier = Modifier,
) {
    ElementCallSettingsPage(
        title = stringResource(R.string.element_call_preferences_title),
        modifier = modifier,
    ) {
        ElementCallSettingsSection(title = stringResource(R.string.element_call_preferences_reactions_title)) {
            ElementCallSettingsToggle(
                title = stringResource(R.string.element_call_preferences_reactions_show),
                description = stringResource(R.string.element_call_preferences_reactions_show_description),
                checked = state.showsReactions,
                onCheckedChange = remember(state) { { checked -> state.eventSink(ElementCallScreenEvent.SetShowsReactions(checked)) } },
                testTag = "element_call_preferences_show_reactions",
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = ElementCallTheme.colors.borderControl,
            )
            // This toggle is only interactive while reactions are shown; its checked value still
            // comes from playsReactionSounds, so turning reactions off greys it out without
            // clearing the stored choice.
            ElementCallSettingsToggle(
                title = stringResource(R.string.element_call_preferences_reactions_sounds),
                description = stringResource(R.string.element_call_preferences_reactions_sounds_description),
                checked = state.playsReactionSounds,
                onCheckedChange = remember(state) { { checked -> state.eventSink(ElementCallScreenEvent.SetPlaysReactionSounds(checked)) } },
                testTag = "element_call_preferences_play_reaction_sounds",
                enabled = state.showsReactions,
            )
        }

        ElementCallSettingsSection(title = stringResource(R.string.element_call_preferences_sound_effects)) {
            // onChange sends SetSoundEffectsVolume for every drag step, while onRelease sends
            // PlaySoundEffectsVolumeSample once when the slider reports the change finished, so
            // the sample event is not sent for each intermediate value.
            SoundEffectsVolumeRow(
                volume = state.soundEffectsVolume,
                onChange = remember(state) { { volume -> state.eventSink(ElementCallScreenEvent.SetSoundEffectsVolume(volume)) } },
                onRelease = remember(state) { { state.eventSink(ElementCallScreenEvent.PlaySoundEffectsVolumeSample) } },
            )
        }

        ElementCallSettingsSection(title = stringResource(R.string.element_call_preferences_about)) {
            // The test tag sits on the column so both version rows and their divider are found as
            // one node.
            Column(modifier = Modifier.testTag("element_call_preferences_version")) {
                // The version string is a formatted resource, with libraryVersion passed as its
                // argument.
                ElementCallSettingsPlainRow(stringResource(R.string.element_call_preferences_version, state.libraryVersion))
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = ElementCallTheme.colors.borderControl,
                )
                ElementCallSettingsPlainRow(stringResource(R.string.element_call_preferences_core_version, state.coreVersion))
            }
        }
    }
}

/**
 * Shows a decorative speaker icon beside a controlled slider. The thumb only moves when a new
 * volume comes back in, so if the event sink ignores the change the slider stays where it was.
 */
@Composable
private fun SoundEffectsVolumeRow(
    volume: Float,
    onChange: (Float) -> Unit,
    onRelease: () -> Unit,
) {
    // Read here because stringResource is composable and cannot be called inside the semantics
    // block below.
    val sliderDescription = stringResource(R.string.element_call_preferences_sound_effects_volume)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ElementCallTheme.icons.speaker,
            contentDescription = null,
            tint = ElementCallTheme.colors.iconSecondary,
            modifier = Modifier.size(20.dp),
        )
        // No valueRange is given, so Compose's default of 0 to 1 applies: a volume of 0.5 puts the
        // thumb at the middle of the track.
        Slider(
            value = volume,
            onValueChange = onChange,
            onValueChangeFinished = onRelease,
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    contentDescription = sliderDescription
                }
                .testTag("element_call_preferences_sound_effects_volume"),
            colors = SliderDefaults.colors(
                thumbColor = ElementCallTheme.colors.textPrimary,
                activeTrackColor = ElementCallTheme.colors.textPrimary,
                inactiveTrackColor = ElementCallTheme.colors.borderControl,
            ),
        )
    }
}

// region Preview
@PreviewsDayNight
@Composable
internal fun ElementCallPreferencesContentPreview(
    @PreviewParameter(PreferencesElementCallScreenStatePreviewParam::class)
    state: ElementCallScreenState,
) {
    ElementCallPreview {
        // Only the content is previewed, without the sheet, so a background modifier is passed to
        // give it a fill.
        ElementCallPreferencesContent(state, modifier = Modifier.background(ElementCallTheme.colors.bgSubtlePrimary))
    }
}
// endregion
