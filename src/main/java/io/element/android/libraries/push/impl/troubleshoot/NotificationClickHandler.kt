package io.element.android.libraries.push.impl.troubleshoot

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Tells the notification troubleshooting test that its notification was clicked. Graph-only in
 * this slice.
 */
@SingleIn(AppScope::class)
@Inject
class NotificationClickHandler {
    /** Generated factory: the graph creates NotificationClickHandler through it. */
    class MetroFactory private constructor() : Factory<NotificationClickHandler> {
        override fun invoke(): NotificationClickHandler = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<NotificationClickHandler> = MetroFactory()

            @JvmStatic
            fun newInstance(): NotificationClickHandler = NotificationClickHandler()
        }
    }
}
