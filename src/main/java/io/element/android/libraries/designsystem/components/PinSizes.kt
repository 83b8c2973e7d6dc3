package io.element.android.libraries.designsystem.components

import androidx.compose.ui.unit.dp

// Sizes of the map pin that shows a user's avatar; PinDimensions turns them into pixels.
internal val PIN_WIDTH = 42.dp
internal val PIN_HEIGHT = 50.dp
internal val AVATAR_SIZE = 32.dp
internal val CONTENT_OFFSET = 5.dp
internal val DOT_RADIUS = 4.dp
internal val STROKE_WIDTH = 2.dp
