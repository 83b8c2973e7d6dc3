package io.element.android.libraries.designsystem.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import kotlin.time.Duration

/**
 * Shows [content] only once [duration] has passed since this first entered the composition, so
 * that something short-lived (a spinner for a fast load) never flashes on screen.
 */
@Composable
fun DelayedVisibility(
    duration: Duration,
    content: @Composable () -> Unit,
) {
    var isVisible by remember { mutableStateOf(false) }
    LaunchedEffect(duration) {
        delay(duration)
        isVisible = true
    }
    if (isVisible) {
        content()
    }
}
