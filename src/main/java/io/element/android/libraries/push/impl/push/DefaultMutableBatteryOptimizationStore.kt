package io.element.android.libraries.push.impl.push

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Remembers whether the user was told about battery optimization. Graph-only in this slice.
 */
@SingleIn(AppScope::class)
@Inject
class DefaultMutableBatteryOptimizationStore {
    /** Generated factory: the graph creates DefaultMutableBatteryOptimizationStore through it. */
    class MetroFactory private constructor() : Factory<DefaultMutableBatteryOptimizationStore> {
        override fun invoke(): DefaultMutableBatteryOptimizationStore = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultMutableBatteryOptimizationStore> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultMutableBatteryOptimizationStore = DefaultMutableBatteryOptimizationStore()
        }
    }
}
