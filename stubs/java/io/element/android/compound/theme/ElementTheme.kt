/*
 * Stand-in for the design-token library of the app's maker (io.element.android.compound), which
 * can't be used here. It holds only the members that the project calls: a few semantic colours
 * and text styles, in plain values that keep text readable on light and dark backgrounds.
 */
package io.element.android.compound.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Which colour set [ElementTheme] uses; [System] follows the device's dark mode. */
enum class Theme { System, Light, Dark }

@Immutable
class SemanticColors(
    val textPrimary: Color,
    val textSecondary: Color,
    val textCriticalPrimary: Color,
    val iconSecondary: Color,
)

@Immutable
class TypographyTokens(
    val fontHeadingLgBold: TextStyle,
    val fontBodyLgRegular: TextStyle,
    val fontBodySmRegular: TextStyle,
)

private val lightColors = SemanticColors(
    textPrimary = Color(0xFF16181C),
    textSecondary = Color(0xFF5C6470),
    textCriticalPrimary = Color(0xFFC4161F),
    iconSecondary = Color(0xFF5C6470),
)

private val darkColors = SemanticColors(
    textPrimary = Color(0xFFF2F4F7),
    textSecondary = Color(0xFFA3ABB5),
    textCriticalPrimary = Color(0xFFFF5C5C),
    iconSecondary = Color(0xFFA3ABB5),
)

private val typographyTokens = TypographyTokens(
    fontHeadingLgBold = TextStyle(fontSize = 28.sp, lineHeight = 34.sp, fontWeight = FontWeight.Bold),
    fontBodyLgRegular = TextStyle(fontSize = 16.sp, lineHeight = 22.sp),
    fontBodySmRegular = TextStyle(fontSize = 12.sp, lineHeight = 17.sp),
)

private val LocalSemanticColors = staticCompositionLocalOf { lightColors }

object ElementTheme {
    /** The colours of the nearest enclosing [ElementTheme]; light ones outside any. */
    val colors: SemanticColors
        @Composable
        @ReadOnlyComposable
        get() = LocalSemanticColors.current

    val typography: TypographyTokens get() = typographyTokens
}

/**
 * Provides [ElementTheme.colors] for [theme] and a matching material colour scheme; with
 * [dynamicColor] on Android 12 and later, the material scheme comes from the wallpaper.
 */
@Composable
fun ElementTheme(
    theme: Theme,
    dynamicColor: Boolean,
    content: @Composable () -> Unit,
) {
    val dark = when (theme) {
        Theme.System -> isSystemInDarkTheme()
        Theme.Light -> false
        Theme.Dark -> true
    }
    val colors = if (dark) darkColors else lightColors
    val scheme = when {
        dynamicColor && android.os.Build.VERSION.SDK_INT >= 31 ->
            if (dark) dynamicDarkColorScheme(LocalContext.current) else dynamicLightColorScheme(LocalContext.current)
        dark -> darkColorScheme(onSurface = colors.textPrimary, onSurfaceVariant = colors.textSecondary, error = colors.textCriticalPrimary)
        else -> lightColorScheme(onSurface = colors.textPrimary, onSurfaceVariant = colors.textSecondary, error = colors.textCriticalPrimary)
    }
    CompositionLocalProvider(LocalSemanticColors provides colors) {
        MaterialTheme(colorScheme = scheme, content = content)
    }
}
