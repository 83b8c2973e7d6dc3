package io.element.android.features.lockscreen.impl.device

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Holds the callback of a pending device unlock; created by the graph only.
 */
@SingleIn(AppScope::class)
class DeviceUnlockCallbackHolder {
    /** Generated factory: the graph creates DeviceUnlockCallbackHolder through it. */
    class MetroFactory private constructor() : Factory<DeviceUnlockCallbackHolder> {
        override fun invoke(): DeviceUnlockCallbackHolder = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DeviceUnlockCallbackHolder> = MetroFactory()

            @JvmStatic
            fun newInstance(): DeviceUnlockCallbackHolder = DeviceUnlockCallbackHolder()
        }
    }
}
