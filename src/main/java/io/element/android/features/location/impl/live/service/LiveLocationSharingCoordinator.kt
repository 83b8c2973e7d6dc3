/*
 * One app-scoped holder of the application context and a system clock, created only through its
 * nested factory from two providers.
 */
package io.element.android.features.location.impl.live.service

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.services.toolbox.api.systemclock.SystemClock

/**
 * Graph-only in this slice: live location sharing lies outside it.
 */
@SingleIn(AppScope::class)
class LiveLocationSharingCoordinator(
    @ApplicationContext private val context: Context,
    private val systemClock: SystemClock,
) {
    /** Generated factory: the graph creates LiveLocationSharingCoordinator through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val systemClock: Provider<SystemClock>,
    ) : Factory<LiveLocationSharingCoordinator> {
        /**
         * Resolves both providers and constructs a new coordinator on every call; nothing in this
         * factory caches it.
         */
        override fun invoke(): LiveLocationSharingCoordinator = newInstance(context(), systemClock())

        companion object {
            // Only stores the providers; nothing is resolved until invoke runs.
            @JvmStatic
            fun create(context: Provider<Context>, systemClock: Provider<SystemClock>): Factory<LiveLocationSharingCoordinator> = MetroFactory(context, systemClock)

            // Builds directly from resolved values; a new dependency must be added to the fields,
            // create, invoke and this method together.
            @JvmStatic
            fun newInstance(context: Context, systemClock: SystemClock): LiveLocationSharingCoordinator = LiveLocationSharingCoordinator(context, systemClock)
        }
    }
}
