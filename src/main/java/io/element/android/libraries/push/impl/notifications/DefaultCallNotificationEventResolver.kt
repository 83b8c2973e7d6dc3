package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/**
 * Turns a call's notification event into what the call notifications show. Graph-only in this
 * slice.
 */
@Inject
class DefaultCallNotificationEventResolver {
    /** Generated factory: the graph creates DefaultCallNotificationEventResolver through it. */
    class MetroFactory private constructor() : Factory<DefaultCallNotificationEventResolver> {
        override fun invoke(): DefaultCallNotificationEventResolver = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultCallNotificationEventResolver> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultCallNotificationEventResolver = DefaultCallNotificationEventResolver()
        }
    }
}
