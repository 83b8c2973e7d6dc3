/*
 * Animates the scrim toward 1 while a fullscreen id is set and back to 0 when it is null,
 * suspending until the tween ends.
 */
package io.element.android.call.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateScrim(
    fullscreenId: String?,
    scrim: Animatable<Float, AnimationVector1D>,
) {
    // Only a null id selects the 0 target.
    val fullscreen = fullscreenId != null
    scrim.animateTo(
        targetValue = if (fullscreen) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (fullscreen) {
                150 // Faster on enter.
            } else {
                350 // Slower on leave.
            },
        ),
    )
}
