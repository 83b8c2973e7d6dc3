package io.element.android.features.preferences.impl.notifications

import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

@SingleIn(AppScope::class)
@ContributesBinding(AppScope::class)
class DefaultSystemNotificationsEnabledProvider(
    private val notificationManager: NotificationManagerCompat,
) : SystemNotificationsEnabledProvider {
    override fun notificationsEnabled(): Boolean = notificationManager.areNotificationsEnabled()

    /** Generated factory: the graph creates DefaultSystemNotificationsEnabledProvider through it. */
    class MetroFactory private constructor(
        private val notificationManager: Provider<NotificationManagerCompat>,
    ) : Factory<DefaultSystemNotificationsEnabledProvider> {
        override fun invoke(): DefaultSystemNotificationsEnabledProvider = newInstance(notificationManager())

        companion object {
            @JvmStatic
            fun create(notificationManager: Provider<NotificationManagerCompat>): Factory<DefaultSystemNotificationsEnabledProvider> = MetroFactory(notificationManager)

            @JvmStatic
            fun newInstance(notificationManager: NotificationManagerCompat): DefaultSystemNotificationsEnabledProvider = DefaultSystemNotificationsEnabledProvider(notificationManager)
        }
    }
}
