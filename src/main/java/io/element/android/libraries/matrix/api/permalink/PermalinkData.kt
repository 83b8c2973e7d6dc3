package io.element.android.libraries.matrix.api.permalink

import io.element.android.libraries.matrix.api.core.UserId

/**
 * What a Matrix link points at.
 */
sealed interface PermalinkData {
    /** A room, by its id or alias. */
    data class RoomLink(val roomIdOrAlias: String) : PermalinkData

    /** A user. */
    data class UserLink(val userId: UserId) : PermalinkData
}
