/*
 * Supplies Compose previews with ElementCallScreenState samples from anElementCallScreenState,
 * changing only the developer mode flag and which settings sheet is open.
 */
package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Previews four states: the default, preferences closed, and developer options off with
 * preferences shown or hidden.
 */
internal open class PreferencesElementCallScreenStatePreviewParam : PreviewParameterProvider<ElementCallScreenState> {
    /**
     * Each read builds a new sequence; the first entry keeps every default of
     * anElementCallScreenState, so its sheet and developer mode are whatever those defaults set.
     */
    override val values: Sequence<ElementCallScreenState>
        get() = sequenceOf(
            anElementCallScreenState(),
            anElementCallScreenState(
                settingsSheet = null,
            ),
            anElementCallScreenState(
                isDeveloperModeEnabled = false,
                settingsSheet = ElementCallSettingsSheet.PREFERENCES,
            ),
            anElementCallScreenState(
                isDeveloperModeEnabled = false,
                settingsSheet = null,
            ),
        )
}
