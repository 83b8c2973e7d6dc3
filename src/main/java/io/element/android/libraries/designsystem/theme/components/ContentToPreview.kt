/*
 * Supplies one fixed line of text, padded 16 dp, as the body that bottom sheet previews display.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sample content for the bottom sheet previews.
 */
@Composable
internal fun ContentToPreview() {
    Text(text = "Sheet content", modifier = Modifier.padding(16.dp))
}
