/*
 * Fills the root screen with a centred loading spinner as its only content, and adds a preview of
 * it in day and night themes.
 */
package io.element.android.features.login.impl.screens.classic.root

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.preview.ElementPreview
import io.element.android.libraries.designsystem.preview.PreviewsDayNight
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.utils.DelayedVisibility
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun RootView(
    modifier: Modifier = Modifier,
) {
    // fillMaxSize makes the Box take all the space it is given, so Center places the spinner in
    // the middle of that space.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The progress indicator only appears after a short delay.
        DelayedVisibility(100.milliseconds) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Shows RootView with its default modifier inside ElementPreview for each variant that
 * PreviewsDayNight defines.
 */
@PreviewsDayNight
@Composable
internal fun RootViewPreview() = ElementPreview {
    RootView()
}
