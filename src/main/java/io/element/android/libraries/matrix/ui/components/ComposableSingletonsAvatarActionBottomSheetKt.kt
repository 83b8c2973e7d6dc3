/*
 * Keeps one composable lambda that renders AvatarActionBottomSheet with a fixed persistent list of
 * three actions and isAvatarAction set to true, so every caller reads the same instance.
 */
package io.element.android.libraries.matrix.ui.components

import androidx.compose.runtime.Composable
import io.element.android.libraries.matrix.ui.media.AvatarAction
import kotlinx.collections.immutable.persistentListOf

/**
 * As an object, its lambda is built once and then shared by every reader.
 */
internal object `ComposableSingletons$AvatarActionBottomSheetKt` {
    // Shared composable lambda showing the sheet with every avatar action and no-op callbacks.
    internal val `lambda$734467310`: @Composable () -> Unit = {
        AvatarActionBottomSheet(
            actions = persistentListOf(
                AvatarAction.TakePhoto,
                AvatarAction.ChoosePhoto,
                AvatarAction.Remove
            ),
            isAvatarAction = true,
            onActionSelected = {

            },
            onDismiss = {

            }
        )
    }
}
