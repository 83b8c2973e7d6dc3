package io.element.android.libraries.matrix.api.user

import io.element.android.libraries.matrix.api.core.UserId

/**
 * A Matrix user as the app shows it: [displayName] and [avatarUrl] when the profile gives them,
 * and the status that the user set, if any.
 */
data class MatrixUser(
    val userId: UserId,
    val displayName: String? = null,
    val avatarUrl: String? = null,
    val displayedStatus: DisplayedStatus? = null,
)
