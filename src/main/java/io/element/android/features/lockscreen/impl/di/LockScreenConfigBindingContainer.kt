/*
 * Supplies the app graph with the lock screen's configuration, in which a PIN code is not
 * mandatory. The graph reaches the @Provides function through the nested factory object, whose
 * invoke calls back into the container.
 */
package io.element.android.features.lockscreen.impl.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.LockScreenConfig

@BindingContainer
@ContributesTo(AppScope::class)
object LockScreenConfigBindingContainer {
    /**
     * Not scoped, so each call builds a new LockScreenConfig holding the same value.
     */
    @Provides
    fun providesLockScreenConfig(): LockScreenConfig = LockScreenConfig(
        isPinMandatory = false,
    )

    /** Generated factory: the graph gets the LockScreenConfig through it. */
    object ProvidesLockScreenConfigMetroFactory : Factory<LockScreenConfig> {
        override fun invoke(): LockScreenConfig = providesLockScreenConfig()

        @JvmStatic
        fun create(): Factory<LockScreenConfig> = this

        @JvmStatic
        fun providesLockScreenConfig(): LockScreenConfig = LockScreenConfigBindingContainer.providesLockScreenConfig()
    }
}
