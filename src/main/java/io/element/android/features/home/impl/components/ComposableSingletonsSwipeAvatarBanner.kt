/*
 * Holds one composable lambda that draws SwipeAvatarBanner with a dismiss callback that does
 * nothing.
 */
package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable

public object `ComposableSingletons$SwipeAvatarBannerKt` {
    internal val `lambda$-1168823976`: @Composable () -> Unit = { SwipeAvatarBanner(
        onDismiss = {},
    ) }
}
