/*
 * Gives the app-wide SystemClock as the device's wall clock, built for the graph by MetroFactory.
 */
package io.element.android.services.toolbox.impl.systemclock

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.services.toolbox.api.systemclock.SystemClock

@ContributesBinding(AppScope::class)
class DefaultSystemClock : SystemClock {
    /**
     * Milliseconds since the Unix epoch, read from the wall clock, so a change of the device's
     * time can move the value backwards.
     */
    override fun epochMillis(): Long = System.currentTimeMillis()

    /** Generated factory: the graph creates DefaultSystemClock through it. */
    object MetroFactory : Factory<DefaultSystemClock> {
        override fun invoke(): DefaultSystemClock = newInstance()

        @JvmStatic
        fun create(): Factory<DefaultSystemClock> = MetroFactory

        @JvmStatic
        fun newInstance(): DefaultSystemClock = DefaultSystemClock()
    }
}
