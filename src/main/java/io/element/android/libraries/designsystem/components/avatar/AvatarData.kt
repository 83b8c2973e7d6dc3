package io.element.android.libraries.designsystem.components.avatar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Who an avatar stands for: [name] (or [id] when there is none) gives its initial.
 */
data class AvatarData(
    val id: String,
    val name: String?,
    val url: String?,
    val size: AvatarSize,
)

enum class AvatarSize(val dp: Dp) {
    TimelineRoom(32.dp),
    ActiveCallItem(40.dp),
}
