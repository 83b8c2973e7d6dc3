/*
 * Draws the media settings screen: a top bar with a back button, a heading, and one radio row per
 * preview value. Rows only send events, and the checked row follows the state. A tap therefore
 * shows only once the presenter's state changes.
 */
package io.element.android.features.preferences.impl.media

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.matrix.api.media.MediaPreviewValue

/**
 * Back goes through onBackClick, not through the state's event sink.
 */
@Composable
fun MediaSettingsView(
    state: MediaSettingsState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(modifier = modifier) { padding ->
        Column(Modifier.padding(padding)) {
            TopAppBar(
                title = "Media",
                navigationIcon = { BackButton(onClick = onBackClick) },
                actions = {},
            )
            Text(text = "Show media previews in the timeline", modifier = Modifier.padding(16.dp))
            // Walks every enum entry in declaration order, so a new MediaPreviewValue gets a row
            // here but still needs a title below.
            MediaPreviewValue.entries.forEach { value ->
                val selected = value == state.mediaPreviewValue
                // The whole row is selectable with the radio button role, so a tap anywhere on it
                // selects the value and accessibility services treat the row as one radio button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = selected,
                            role = Role.RadioButton,
                            onClick = { state.eventSink(MediaSettingsEvent.SetMediaPreviewValue(value)) },
                        )
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null onClick leaves clicks to the row, so the button takes no taps of its
                    // own.
                    RadioButton(selected = selected, onClick = null)
                    Text(text = value.title(), modifier = Modifier.padding(start = 16.dp))
                }
            }
        }
    }
}

/**
 * The when covers every value, so a new value fails to compile until it gets a title; the titles
 * are fixed English strings, not resources.
 */
private fun MediaPreviewValue.title(): String = when (this) {
    MediaPreviewValue.On -> "In all rooms"
    MediaPreviewValue.Private -> "In private rooms only"
    MediaPreviewValue.Off -> "Nowhere"
}
