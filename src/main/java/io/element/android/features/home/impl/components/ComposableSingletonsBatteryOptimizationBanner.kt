/*
 * Holds one composable lambda that draws BatteryOptimizationBanner, with both its callbacks left
 * as no-ops.
 */
package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable

public object `ComposableSingletons$BatteryOptimizationBannerKt` {
    internal val `lambda$1760810360`: @Composable () -> Unit = { BatteryOptimizationBanner(
        onDisable = {},
                onDismiss = {},
    ) }
}
