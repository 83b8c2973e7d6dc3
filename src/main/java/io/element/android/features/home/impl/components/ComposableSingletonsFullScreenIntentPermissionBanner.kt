/*
 * Keeps one composable lambda that shows FullScreenIntentPermissionBanner, with its disable and
 * dismiss callbacks doing nothing.
 */
package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable

public object `ComposableSingletons$FullScreenIntentPermissionBannerKt` {
    internal val `lambda$-4711568`: @Composable () -> Unit = { FullScreenIntentPermissionBanner(
        onDisable = {},
                onDismiss = {},
    ) }
}
