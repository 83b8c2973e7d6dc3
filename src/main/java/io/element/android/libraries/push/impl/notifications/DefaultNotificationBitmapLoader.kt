package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/**
 * Loads the images that notifications show. Graph-only in this slice: its callers lie outside it.
 */
@Inject
class DefaultNotificationBitmapLoader {
    /** Generated factory: the graph creates DefaultNotificationBitmapLoader through it. */
    class MetroFactory private constructor() : Factory<DefaultNotificationBitmapLoader> {
        override fun invoke(): DefaultNotificationBitmapLoader = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultNotificationBitmapLoader> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultNotificationBitmapLoader = DefaultNotificationBitmapLoader()
        }
    }
}
