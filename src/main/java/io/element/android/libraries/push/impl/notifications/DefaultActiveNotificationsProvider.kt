package io.element.android.libraries.push.impl.notifications

import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/**
 * Reads the notifications that the app is showing. Graph-only in this slice: its callers lie
 * outside it.
 */
@Inject
class DefaultActiveNotificationsProvider(
    private val notificationManager: NotificationManagerCompat,
) {
    /** Generated factory: the graph creates DefaultActiveNotificationsProvider through it. */
    class MetroFactory private constructor(
        private val notificationManager: Provider<NotificationManagerCompat>,
    ) : Factory<DefaultActiveNotificationsProvider> {
        override fun invoke(): DefaultActiveNotificationsProvider = newInstance(notificationManager())

        companion object {
            @JvmStatic
            fun create(
                notificationManager: Provider<NotificationManagerCompat>,
            ): Factory<DefaultActiveNotificationsProvider> = MetroFactory(notificationManager)

            @JvmStatic
            fun newInstance(
                notificationManager: NotificationManagerCompat,
            ): DefaultActiveNotificationsProvider = DefaultActiveNotificationsProvider(notificationManager)
        }
    }
}
