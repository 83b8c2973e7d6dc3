/*
 * Forwards to Material's Text with a reduced set of parameters. The style defaults to
 * LocalTextStyle, so text picks up the style its container provides.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material3.Text as MaterialText

/**
 * Unspecified [color] takes the style's colour, else the enclosing content colour.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
) {
    // A null textAlign leaves alignment to the style.
    MaterialText(text = text, modifier = modifier, color = color, textAlign = textAlign, style = style)
}
