package io.element.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity

/**
 * Feeds the composition's density into [driver] and exposes [driver]'s [CallStageTestHooks] to [content]
 * via [LocalCallStageTestHooks].
 */
@Composable
fun ElementCallStageDriverProvider(driver: ElementCallStageDriver, content: @Composable () -> Unit) {
    // This runs on every recomposition, so a density change reaches the driver on the next pass.
    driver.setDensity(LocalDensity.current.density)
    // The hooks are visible only inside content, not to siblings of this provider.
    CompositionLocalProvider(LocalCallStageTestHooks provides driver.hooks, content)
}
