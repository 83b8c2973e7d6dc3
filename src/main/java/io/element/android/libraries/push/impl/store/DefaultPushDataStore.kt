package io.element.android.libraries.push.impl.store

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Holds the push state that the push service shares. Graph-only in this slice.
 */
@SingleIn(AppScope::class)
@Inject
class DefaultPushDataStore {
    /** Generated factory: the graph creates DefaultPushDataStore through it. */
    class MetroFactory private constructor() : Factory<DefaultPushDataStore> {
        override fun invoke(): DefaultPushDataStore = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultPushDataStore> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultPushDataStore = DefaultPushDataStore()
        }
    }
}
