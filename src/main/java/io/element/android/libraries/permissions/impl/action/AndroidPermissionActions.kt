/*
 * Opens the system settings screen for a requested permission: the notification permission leads
 * to notification settings, and any other permission leads to the app's settings page, both
 * started from the application context.
 */
package io.element.android.libraries.permissions.impl.action

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import io.element.android.libraries.androidutils.system.openAppSettingsPage
import io.element.android.libraries.androidutils.system.startNotificationSettingsIntent
import io.element.android.libraries.di.annotations.ApplicationContext

@ContributesBinding(AppScope::class)
class AndroidPermissionActions(
    @ApplicationContext
    private val context: Context,
) : PermissionActions {
    override fun openSettings(permission: String) {
        // An exact, case-sensitive string match, so any other spelling falls to the app settings
        // page.
        if (permission == "android.permission.POST_NOTIFICATIONS") {
            context.startNotificationSettingsIntent()
        } else {
            context.openAppSettingsPage()
        }
    }
}
