/*
 * Passes click handler, modifier and content unchanged to Material's IconButton; BackButton is
 * built on it.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material3.IconButton as MaterialIconButton

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    MaterialIconButton(onClick = onClick, modifier = modifier, content = content)
}
