/*
 * Gives screens an indeterminate Material spinner under the design-system name, taking only a
 * modifier for size and placement.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material3.CircularProgressIndicator as MaterialCircularProgressIndicator

/**
 * An indeterminate spinner.
 */
@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
) {
    MaterialCircularProgressIndicator(modifier = modifier)
}
