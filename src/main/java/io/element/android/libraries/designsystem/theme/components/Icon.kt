/*
 * Forwards to the Material Icon with the same parameters. When no tint is given it uses
 * LocalContentColor, so an icon inside a button or bar takes that container's content colour.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material3.Icon as MaterialIcon

/**
 * A null [contentDescription] leaves the icon out of what screen readers announce.
 */
@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    MaterialIcon(imageVector = imageVector, contentDescription = contentDescription, modifier = modifier, tint = tint)
}
