package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.preview.ElementPreview

/**
 * Shows a dialog's content in place, in the preview theme, instead of in a dialog window.
 */
@Composable
fun DialogPreview(content: @Composable () -> Unit) = ElementPreview {
    Box(modifier = Modifier.padding(16.dp)) {
        content()
    }
}
