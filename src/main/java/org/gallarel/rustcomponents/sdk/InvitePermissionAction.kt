package org.gallarel.rustcomponents.sdk

/**
 * Changes who may invite the user to rooms.
 */
enum class InvitePermissionAction {
    ALLOW,
    BLOCK;

    companion object
}
