/*
 * Holds one composable lambda that renders IconTitlePlaceholdersRowMolecule, sizing its icon from
 * the dp value of AvatarSize.TimelineRoom.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.runtime.Composable
import io.element.android.libraries.designsystem.components.avatar.AvatarSize

// Sample content shown in the IconTitlePlaceholdersRowMolecule preview.
internal object `ComposableSingletons$IconTitlePlaceholdersRowMoleculeKt` {

    /**
     * Only iconSize is passed, so any other parameters keep their defaults.
     */
    internal var `lambda$_933716158`: @Composable () -> Unit = {
        IconTitlePlaceholdersRowMolecule(
            iconSize = AvatarSize.TimelineRoom.dp
        )
    }
        private set
}
