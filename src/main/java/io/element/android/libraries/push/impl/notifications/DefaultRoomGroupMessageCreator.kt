/*
 * Wires the creator of one room's message notification to four helpers: the bitmap loader, the
 * string provider, DefaultNotificationCreator, which builds the notifications, and
 * DefaultRoomSharedWithOtherAccountChecker, which consults the session store and the session
 * cache. The graph gives create one provider per helper. invoke resolves them in constructor order
 * and constructs the creator through newInstance. This class has no scope mark, so each invoke
 * yields a new creator. Scoped objects further down, such as the channel holder inside
 * DefaultNotificationCreator, stay shared.
 */
package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator
import io.element.android.services.toolbox.api.strings.StringProvider

/**
 * Builds the notification of one room's messages. Graph-only in this slice: the notifications it
 * serves lie outside it.
 */
@Inject
class DefaultRoomGroupMessageCreator(
    private val bitmapLoader: DefaultNotificationBitmapLoader,
    private val stringProvider: StringProvider,
    private val notificationCreator: DefaultNotificationCreator,
    private val roomSharedWithOtherAccountChecker: DefaultRoomSharedWithOtherAccountChecker,
) {
    /** Generated factory: the graph creates DefaultRoomGroupMessageCreator through it. */
    class MetroFactory private constructor(
        private val bitmapLoader: Provider<DefaultNotificationBitmapLoader>,
        private val stringProvider: Provider<StringProvider>,
        private val notificationCreator: Provider<DefaultNotificationCreator>,
        private val roomSharedWithOtherAccountChecker: Provider<DefaultRoomSharedWithOtherAccountChecker>,
    ) : Factory<DefaultRoomGroupMessageCreator> {
        /**
         * The dependencies are resolved here rather than in create, so building this factory does
         * not build the helpers.
         */
        override fun invoke(): DefaultRoomGroupMessageCreator = newInstance(bitmapLoader(), stringProvider(), notificationCreator(), roomSharedWithOtherAccountChecker())

        companion object {
            // The constructor is private, which leaves this as the only way to make the factory.
            @JvmStatic
            fun create(
                bitmapLoader: Provider<DefaultNotificationBitmapLoader>,
                stringProvider: Provider<StringProvider>,
                notificationCreator: Provider<DefaultNotificationCreator>,
                roomSharedWithOtherAccountChecker: Provider<DefaultRoomSharedWithOtherAccountChecker>,
            ): Factory<DefaultRoomGroupMessageCreator> = MetroFactory(bitmapLoader, stringProvider, notificationCreator, roomSharedWithOtherAccountChecker)

            // A direct constructor call for callers that already hold all four helpers.
            @JvmStatic
            fun newInstance(
                bitmapLoader: DefaultNotificationBitmapLoader,
                stringProvider: StringProvider,
                notificationCreator: DefaultNotificationCreator,
                roomSharedWithOtherAccountChecker: DefaultRoomSharedWithOtherAccountChecker,
            ): DefaultRoomGroupMessageCreator = DefaultRoomGroupMessageCreator(bitmapLoader, stringProvider, notificationCreator, roomSharedWithOtherAccountChecker)
        }
    }
}
