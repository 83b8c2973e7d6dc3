package io.element.android.call.ui.theme

/** Who an avatar stands for: [username], or [userId] when it has none, gives its initial. */
data class ElementCallAvatarData(
    val userId: String,
    val username: String?,
    val avatarUrl: String?,
)
