package io.element.android.libraries.designsystem.preview

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.theme.Theme

/**
 * Wraps preview content in the app's theme, light or dark as the preview's night mode says, on
 * the theme's background.
 */
@Composable
fun ElementPreview(content: @Composable () -> Unit) {
    ElementTheme(Theme.System, false) {
        Surface(content = content)
    }
}
