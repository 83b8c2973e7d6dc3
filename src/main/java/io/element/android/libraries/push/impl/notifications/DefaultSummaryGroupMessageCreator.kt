/*
 * Wires the summary creator to the string provider and to DefaultNotificationCreator, the same
 * builder type that DefaultRoomGroupMessageCreator takes. The graph passes two providers to
 * create. invoke resolves them and constructs the creator through newInstance, a new one on each
 * call.
 */
package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator
import io.element.android.services.toolbox.api.strings.StringProvider

/**
 * Builds the summary notification over a session's room notifications. Graph-only in this slice:
 * the notifications it serves lie outside it.
 */
@Inject
class DefaultSummaryGroupMessageCreator(
    private val stringProvider: StringProvider,
    private val notificationCreator: DefaultNotificationCreator,
) {
    /** Generated factory: the graph creates DefaultSummaryGroupMessageCreator through it. */
    class MetroFactory private constructor(
        private val stringProvider: Provider<StringProvider>,
        private val notificationCreator: Provider<DefaultNotificationCreator>,
    ) : Factory<DefaultSummaryGroupMessageCreator> {
        /**
         * Resolves the string provider first and then the notification creator, matching the
         * constructor's order.
         */
        override fun invoke(): DefaultSummaryGroupMessageCreator = newInstance(stringProvider(), notificationCreator())

        companion object {
            // The constructor is private, so this is the only way to make the factory.
            @JvmStatic
            fun create(
                stringProvider: Provider<StringProvider>,
                notificationCreator: Provider<DefaultNotificationCreator>,
            ): Factory<DefaultSummaryGroupMessageCreator> = MetroFactory(stringProvider, notificationCreator)

            // Builds the summary creator directly from ready values.
            @JvmStatic
            fun newInstance(
                stringProvider: StringProvider,
                notificationCreator: DefaultNotificationCreator,
            ): DefaultSummaryGroupMessageCreator = DefaultSummaryGroupMessageCreator(stringProvider, notificationCreator)
        }
    }
}
