/*
 * Keeps the application context for the foreground service that fetches a push's event, and is
 * built by the graph through MetroFactory. @SingleIn(AppScope::class) asks the graph to hold one
 * instance for the app scope.
 */
package io.element.android.libraries.push.impl.push

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext

/**
 * Starts and stops the foreground service that fetches a push's event. Graph-only in this slice.
 */
@SingleIn(AppScope::class)
@Inject
class DefaultFetchPushForegroundServiceManager(
    @ApplicationContext private val context: Context,
) {
    /** Generated factory: the graph creates DefaultFetchPushForegroundServiceManager through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<DefaultFetchPushForegroundServiceManager> {
        /**
         * Constructs a new manager on every call; keeping a single instance is left to the graph,
         * not to this factory.
         */
        override fun invoke(): DefaultFetchPushForegroundServiceManager = newInstance(context())

        companion object {
            // Stores the context provider without resolving it.
            @JvmStatic
            fun create(context: Provider<Context>): Factory<DefaultFetchPushForegroundServiceManager> = MetroFactory(context)

            @JvmStatic
            fun newInstance(
                context: Context,
            ): DefaultFetchPushForegroundServiceManager = DefaultFetchPushForegroundServiceManager(context)
        }
    }
}
