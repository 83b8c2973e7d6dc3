package io.element.android.libraries.matrix.api.user

/**
 * A status that a user shows beside their avatar: an [emoji] and a short [text].
 */
data class UserStatus(
    val emoji: String,
    val text: String,
)

/**
 * The status that the app displays for a user.
 */
sealed interface DisplayedStatus {
    /** The status that the user set. */
    data class UserSet(val status: UserStatus) : DisplayedStatus
}
