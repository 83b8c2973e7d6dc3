package org.gallarel.rustcomponents.sdk

/**
 * Whether others may invite the user to rooms.
 */
enum class InvitePermissionState {
    ALLOWED,
    BLOCKED;

    companion object
}
