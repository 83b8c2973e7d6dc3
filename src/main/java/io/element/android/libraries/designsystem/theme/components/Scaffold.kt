package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material3.Scaffold as MaterialScaffold

/**
 * [content] gets the insets of the system bars as padding.
 */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    content: @Composable (PaddingValues) -> Unit,
) {
    MaterialScaffold(modifier = modifier, content = content)
}
