/*
 * Supplies the app graph's AppForegroundStateService: the provider returns a new, empty anonymous
 * object. The nested factory calls that provider with a Context read from a Provider. The provider
 * has no SingleIn annotation, and each call of it gives a distinct object.
 */
package io.element.android.services.appnavstate.impl.di

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.services.appnavstate.api.AppForegroundStateService

/**
 * ContributesTo(AppScope) adds this container's provider to the app graph without it being listed
 * there.
 */
@BindingContainer
@ContributesTo(AppScope::class)
object AppNavStateBindingContainer {
    /**
     * The app's foreground state; this slice of the app reads nothing of it.
     */
    @Provides
    fun providesAppForegroundStateService(
        @ApplicationContext context: Context,
    ): AppForegroundStateService = object : AppForegroundStateService {}

    /** Generated factory: the graph gets the service from [providesAppForegroundStateService] through it. */
    class ProvidesAppForegroundStateServiceMetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<AppForegroundStateService> {
        /**
         * Each invoke reads the Context provider and makes a new service object.
         */
        override fun invoke(): AppForegroundStateService = providesAppForegroundStateService(context())

        companion object {
            // create only wraps the given provider; nothing is resolved until invoke.
            @JvmStatic
            fun create(context: Provider<Context>): Factory<AppForegroundStateService> = ProvidesAppForegroundStateServiceMetroFactory(context)
        }
    }
}
