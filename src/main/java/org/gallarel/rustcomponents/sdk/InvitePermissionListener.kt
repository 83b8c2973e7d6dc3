package org.gallarel.rustcomponents.sdk

/**
 * Listener for invite permission changes
 */
public interface InvitePermissionListener {
    /**
     * Called with the new state each time the invite permission changes.
     */
    fun onChange(invitePermission: InvitePermissionState)
    
    companion object
}
