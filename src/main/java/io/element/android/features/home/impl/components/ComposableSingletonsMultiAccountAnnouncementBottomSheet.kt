/*
 * Stores one composable lambda, held once in an object, that renders
 * MultiAccountAnnouncementBottomSheet with empty confirm and dismiss handlers.
 */
package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable

public object `ComposableSingletons$MultiAccountAnnouncementBottomSheetKt` {
    internal val `lambda$-1004671016`: @Composable () -> Unit = { MultiAccountAnnouncementBottomSheet(
        onConfirm = {},
                onDismiss = {},
    ) }
}
