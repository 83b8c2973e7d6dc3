package io.element.android.features.preferences.impl.notifications

/**
 * Whether the system lets this app post notifications.
 */
interface SystemNotificationsEnabledProvider {
    fun notificationsEnabled(): Boolean
}
