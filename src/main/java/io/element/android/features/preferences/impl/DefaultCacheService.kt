package io.element.android.features.preferences.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.preferences.api.CacheService

@SingleIn(AppScope::class)
@ContributesBinding(AppScope::class)
class DefaultCacheService : CacheService {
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
