package io.element.android.call.ui.preview

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import io.element.android.call.ui.theme.ElementCallTheme

/**
 * Wraps preview content in [ElementCallTheme] with the default avatar, on the call's canvas.
 */
@Composable
fun ElementCallPreview(content: @Composable () -> Unit) {
    ElementCallTheme {
        Surface(color = ElementCallTheme.colors.bgCanvas, contentColor = ElementCallTheme.colors.textPrimary, content = content)
    }
}
