package io.element.android.libraries.permissions.impl.action

/**
 * What the app can do about a runtime permission that the user refused.
 */
interface PermissionActions {
    /**
     * Opens the system settings where the user can grant [permission].
     */
    fun openSettings(permission: String)
}
