package io.element.android.libraries.matrixmedia.impl

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.internal.Factory

/**
 * Holds the image loaders of the sessions' media; the notification and call classes are handed
 * it by the graph.
 */
@Inject
@SingleIn(AppScope::class)
class DefaultImageLoaderHolder {
    /** Generated factory: the graph creates DefaultImageLoaderHolder through it. */
    class MetroFactory private constructor() : Factory<DefaultImageLoaderHolder> {
        override fun invoke(): DefaultImageLoaderHolder = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultImageLoaderHolder> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultImageLoaderHolder = DefaultImageLoaderHolder()
        }
    }
}
