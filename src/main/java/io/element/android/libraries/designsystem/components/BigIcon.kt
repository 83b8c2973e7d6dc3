/*
 * Draws a 64 dp rounded square in the theme's surface-variant colour with a 32 dp icon centred in
 * it. The BigIcon object only namespaces the Style hierarchy. The composable of the same name
 * turns a Style into the vector to show. A caller's modifier comes before the size and clip, so it
 * applies outside them.
 */
package io.element.android.libraries.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon

object BigIcon {
    sealed interface Style {
        /** The icon in the secondary icon colour on a rounded square. */
        data class Default(val vectorIcon: ImageVector) : Style
    }
}

/**
 * A large decorative icon heading a screen or a section.
 */
@Composable
fun BigIcon(
    style: BigIcon.Style,
    modifier: Modifier = Modifier,
) {
    // The when is exhaustive over the sealed Style, so adding a style fails to compile here until
    // it gets a branch.
    val icon = when (style) {
        is BigIcon.Style.Default -> style.vectorIcon
    }
    Box(
        modifier = modifier
            .size(64.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        // The tint comes from the theme rather than from the surrounding content colour.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(32.dp), tint = ElementTheme.colors.iconSecondary)
    }
}
