/*
 * Keeps a NotificationManagerCompat in one object marked as single per app scope, and lets the
 * dependency graph build it through the nested MetroFactory: create stores a provider, invoke asks
 * that provider for a manager and hands it to newInstance, which calls the constructor.
 */
package io.element.android.features.preferences.impl.notifications

import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Graph-only in this slice: the notification settings that ask it lie outside it.
 */
@SingleIn(AppScope::class)
class DefaultSystemNotificationsEnabledProvider(
    private val notificationManager: NotificationManagerCompat,
) {
    /** Generated factory: the graph creates DefaultSystemNotificationsEnabledProvider through it. */
    class MetroFactory private constructor(
        private val notificationManager: Provider<NotificationManagerCompat>,
    ) : Factory<DefaultSystemNotificationsEnabledProvider> {
        /**
         * Asks the provider anew on each call and builds a new object each time; the factory
         * caches nothing.
         */
        override fun invoke(): DefaultSystemNotificationsEnabledProvider = newInstance(notificationManager())

        companion object {
            @JvmStatic
            fun create(notificationManager: Provider<NotificationManagerCompat>): Factory<DefaultSystemNotificationsEnabledProvider> = MetroFactory(notificationManager)

            @JvmStatic
            fun newInstance(notificationManager: NotificationManagerCompat): DefaultSystemNotificationsEnabledProvider = DefaultSystemNotificationsEnabledProvider(notificationManager)
        }
    }
}
