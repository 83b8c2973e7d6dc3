/*
 * Declares the class that holds the notification creator, the room and summary group message
 * creators, and the active-notifications reader, all assembled by the graph. The nested
 * MetroFactory keeps a Provider for each. Each invoke resolves all four in constructor order and
 * hands them to newInstance, which calls the constructor directly. There is no scope annotation,
 * so each invoke yields a new instance.
 */
package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator

/**
 * Turns notifiable events into the notifications to show. Graph-only in this slice: the
 * notifications it serves lie outside it.
 */
@Inject
class DefaultNotificationDataFactory(
    private val notificationCreator: DefaultNotificationCreator,
    private val roomGroupMessageCreator: DefaultRoomGroupMessageCreator,
    private val summaryGroupMessageCreator: DefaultSummaryGroupMessageCreator,
    private val activeNotificationsProvider: DefaultActiveNotificationsProvider,
) {
    /** Generated factory: the graph creates DefaultNotificationDataFactory through it. */
    class MetroFactory private constructor(
        private val notificationCreator: Provider<DefaultNotificationCreator>,
        private val roomGroupMessageCreator: Provider<DefaultRoomGroupMessageCreator>,
        private val summaryGroupMessageCreator: Provider<DefaultSummaryGroupMessageCreator>,
        private val activeNotificationsProvider: Provider<DefaultActiveNotificationsProvider>,
    ) : Factory<DefaultNotificationDataFactory> {
        /**
         * Resolving the active-notifications reader also requests a NotificationManagerCompat from
         * PushBindingContainer, whose provider is unscoped and builds a new one per request.
         */
        override fun invoke(): DefaultNotificationDataFactory = newInstance(notificationCreator(), roomGroupMessageCreator(), summaryGroupMessageCreator(), activeNotificationsProvider())

        companion object {
            @JvmStatic
            fun create(
                notificationCreator: Provider<DefaultNotificationCreator>,
                roomGroupMessageCreator: Provider<DefaultRoomGroupMessageCreator>,
                summaryGroupMessageCreator: Provider<DefaultSummaryGroupMessageCreator>,
                activeNotificationsProvider: Provider<DefaultActiveNotificationsProvider>,
            ): Factory<DefaultNotificationDataFactory> = MetroFactory(notificationCreator, roomGroupMessageCreator, summaryGroupMessageCreator, activeNotificationsProvider)

            // newInstance takes ready instances instead of providers, so callers outside the graph
            // can build the class directly. The four parameter types differ, so passing them in
            // the wrong order fails to compile.
            @JvmStatic
            fun newInstance(
                notificationCreator: DefaultNotificationCreator,
                roomGroupMessageCreator: DefaultRoomGroupMessageCreator,
                summaryGroupMessageCreator: DefaultSummaryGroupMessageCreator,
                activeNotificationsProvider: DefaultActiveNotificationsProvider,
            ): DefaultNotificationDataFactory = DefaultNotificationDataFactory(notificationCreator, roomGroupMessageCreator, summaryGroupMessageCreator, activeNotificationsProvider)
        }
    }
}
