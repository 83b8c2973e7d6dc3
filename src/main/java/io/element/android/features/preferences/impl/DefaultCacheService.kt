package io.element.android.features.preferences.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Graph-only in this slice: the cache clearing that it reports lies outside it.
 */
@SingleIn(AppScope::class)
class DefaultCacheService {
    /** Generated factory: the graph creates DefaultCacheService through it. */
    class MetroFactory private constructor() : Factory<DefaultCacheService> {
        override fun invoke(): DefaultCacheService = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultCacheService> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultCacheService = DefaultCacheService()
        }
    }
}
