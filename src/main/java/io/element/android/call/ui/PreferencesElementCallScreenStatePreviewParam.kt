package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Previews four states: the default, preferences hidden partway through the animation (progress
 * 0.2), and developer options off with preferences shown or hidden.
 */
internal open class PreferencesElementCallScreenStatePreviewParam : PreviewParameterProvider<ElementCallScreenState> {
    override val values: Sequence<ElementCallScreenState>
        get() = sequenceOf(
            anElementCallScreenState(),
            anElementCallScreenState(
                showPreferences = false,
                preferencesAnimationProgress = 0.2f,
            ),
            anElementCallScreenState(
                showDeveloperOptions = false,
                showPreferences = true,
            ),
            anElementCallScreenState(
                showDeveloperOptions = false,
                showPreferences = false,
            ),
        )
}
