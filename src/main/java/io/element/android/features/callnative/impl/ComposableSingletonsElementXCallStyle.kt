/*
 * Supplies a composable that draws a call participant's avatar with the design-system Avatar,
 * converting the call UI's ElementCallAvatarData into AvatarData.
 */
package io.element.android.features.callnative.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import io.element.android.call.ui.theme.ElementCallAvatarData
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.avatar.AvatarType

internal val elementXCallAvatar: @Composable (ElementCallAvatarData, Dp) -> Unit =
    { callData: ElementCallAvatarData, avatarSize: Dp ->
        Avatar(
            avatarData = with(callData) {
                // The avatar's size category is always ActiveCallItem, while the drawn size comes
                // from the avatarSize argument.
                AvatarData(id = userId, name = username, url = avatarUrl, size = AvatarSize.ActiveCallItem)
            },
            avatarType = AvatarType.User,
            size = avatarSize,
        )
    }
