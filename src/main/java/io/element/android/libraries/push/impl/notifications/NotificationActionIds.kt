package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.meta.BuildMeta

/**
 * The intent actions of the notifications' buttons, named after the application. Graph-only in
 * this slice.
 */
@Inject
class NotificationActionIds(
    private val buildMeta: BuildMeta,
) {
    /** Generated factory: the graph creates NotificationActionIds through it. */
    class MetroFactory private constructor(
        private val buildMeta: Provider<BuildMeta>,
    ) : Factory<NotificationActionIds> {
        override fun invoke(): NotificationActionIds = newInstance(buildMeta())

        companion object {
            @JvmStatic
            fun create(buildMeta: Provider<BuildMeta>): Factory<NotificationActionIds> = MetroFactory(buildMeta)

            @JvmStatic
            fun newInstance(buildMeta: BuildMeta): NotificationActionIds = NotificationActionIds(buildMeta)
        }
    }
}
