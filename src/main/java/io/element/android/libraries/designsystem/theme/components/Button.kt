/*
 * Thin wrappers over the Material 3 buttons that take a plain label string and draw it with the
 * design-system Text. Only Button can show progress. Only Button and TextButton accept an enabled
 * flag, so OutlinedButton always takes clicks.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Button as MaterialButton
import androidx.compose.material3.OutlinedButton as MaterialOutlinedButton
import androidx.compose.material3.TextButton as MaterialTextButton

/**
 * With [showProgress], a small spinner stands before the label; it does not disable the button,
 * [enabled] does.
 */
@Composable
fun Button(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showProgress: Boolean = false,
) {
    MaterialButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        if (showProgress) {
            // Fully qualified to reach the Material spinner. It takes LocalContentColor, the
            // button's current content colour, so it matches the label.
            androidx.compose.material3.CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = LocalContentColor.current,
                strokeWidth = 2.dp,
            )
            // Keeps 8 dp between spinner and label; it is added only together with the spinner.
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(text = text)
    }
}

/**
 * Outlined variant with no enabled parameter, so it cannot be disabled.
 */
@Composable
fun OutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    MaterialOutlinedButton(onClick = onClick, modifier = modifier) {
        Text(text = text)
    }
}

/**
 * Low-emphasis button; ErrorDialog uses it for its confirm action.
 */
@Composable
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    MaterialTextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text = text)
    }
}
