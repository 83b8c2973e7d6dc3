package io.element.android.libraries.matrix.ui.components

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.MatrixUser

/** A user for previews. */
fun aMatrixUser(
    id: String = "@alice:server.org",
    displayName: String? = "Alice",
    avatarUrl: String? = null,
    displayedStatus: DisplayedStatus? = null,
) = MatrixUser(
    userId = UserId(id),
    displayName = displayName,
    avatarUrl = avatarUrl,
    displayedStatus = displayedStatus,
)

/** Several users for previews, each with its own id. */
fun aMatrixUserList() = listOf("Alice", "Bob", "Carol", "David", "Eve").map { name ->
    aMatrixUser(id = "@${name.lowercase()}:server.org", displayName = name)
}
