package io.element.android.libraries.matrix.api.roomlist

import io.element.android.libraries.matrix.api.core.RoomId

/**
 * A joined room as lists show it: its id and its name, null when it has none.
 */
data class RoomSummary(
    val roomId: RoomId,
    val name: String?,
)
